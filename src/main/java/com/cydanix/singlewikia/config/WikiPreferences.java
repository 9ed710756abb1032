/*
 * Reads the app's wiki id and discussion domain from build resources into an immutable WikiData
 * value; each call to getWikiData builds a new one.
 */
package com.cydanix.singlewikia.config;

import android.content.Context;
import android.content.res.Resources;

import com.cydanix.singlewikia.R;

public class WikiPreferences {

    private final Resources resources;

    public WikiPreferences(Context context) {
        resources = context.getResources();
    }

    public WikiData getWikiData() {
        return new WikiData(resources.getInteger(R.integer.wiki_id), resources.getString(R.string.discussion_domain));
    }

    /**
     * The id is an int while site ids elsewhere are strings, so ModulesHelper converts it with
     * String.valueOf before comparing.
     */
    public static class WikiData {
        private final int id;
        private final String discussionDomain;

        WikiData(int id, String discussionDomain) {
            this.id = id;
            this.discussionDomain = discussionDomain;
        }

        public int getId() {
            return id;
        }

        public String getDiscussionDomain() {
            return discussionDomain;
        }
    }
}
