/*
 * Base class for push actions that open a discussion post. It checks that the push's site has a
 * discussion domain, then opens the post screen, or the home screen when there is no domain. The
 * domain lookup goes through ModulesHelper, which returns a domain only for the configured wiki
 * id. Matching an action string and building its intent are left to subclasses.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.PostDetailActivity;

public abstract class PostDetailAction implements PushAction {

    private final ModulesHelper modulesHelper;
    protected final InviteFriendsBridge inviteFriendsBridge;

    public PostDetailAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        this.modulesHelper = modulesHelper;
        this.inviteFriendsBridge = inviteFriendsBridge;
    }

    @Override
    public String getType() {
        return "discussion";
    }

    protected Intent getPostDetailIntent(Context context, String siteId, String threadId) {
        // A site other than the configured wiki gives null here; for example, a push for site 999
        // when the wiki id is 147 falls back to the error intent.
        if (Strings.isNullOrEmpty(getDiscussionDomain(siteId))) {
            return getErrorIntent(context);
        }
        return PostDetailActivity.getIntent(context, siteId, threadId, null);
    }

    protected String getDiscussionDomain(String siteId) {
        return modulesHelper.getDiscussionDomain(siteId);
    }

    /**
     * The error case opens the home screen, not an error page.
     */
    protected Intent getErrorIntent(Context context) {
        return new Intent(context, HomeWikiActivity.class);
    }
}
