package com.cydanix.singlewikia.module;

import android.content.Context;

import com.cydanix.singlewikia.config.WikiPreferences;

public class ModulesHelper {

    private final WikiPreferences.WikiData wikiData;

    /**
     * The wiki data is read once, here.
     */
    public ModulesHelper(Context context) {
        wikiData = new WikiPreferences(context).getWikiData();
    }

    /** The discussion domain of the site when it is this app's wiki, else null. */
    public String getDiscussionDomain(String siteId) {
        // Compares the id's decimal text, so id 147 matches only "147", not "0147" or null.
        return String.valueOf(wikiData.getId()).equals(siteId) ? wikiData.getDiscussionDomain() : null;
    }
}
