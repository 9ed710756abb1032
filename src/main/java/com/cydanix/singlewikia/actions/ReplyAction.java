/*
 * Turns discussion reply push actions of the form "dis/<site>/reply/<thread>/<post>" into intents.
 * A plain open goes to the post detail screen for the site and thread. The upvote and reply-screen
 * intents also carry the reply id and the push payload. They need a discussion domain for the
 * site, and without one they fall back to the error intent. Each method re-runs REPLY_PATTERN on
 * the action string, so the action must match it.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.push.PushPayload;
import com.cydanix.singlewikia.ui.PushHelperActivity;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ReplyAction extends PostDetailAction {

    /**
     * Capture group indexes into REPLY_PATTERN; for "dis/123/reply/45/678/x" they give site "123",
     * thread "45" and post "678".
     */
    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_THREAD_ID = 2;
    private static final int GROUP_POST_ID = 3;
    /**
     * The optional trailing "(/.*)?" lets extra path segments follow the post id without breaking
     * the match.
     */
    private static final Pattern REPLY_PATTERN = Pattern.compile("dis/([0-9]+)/reply/([0-9]+)/([0-9]+)(/.*)?");

    public ReplyAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        super(modulesHelper, inviteFriendsBridge);
    }

    @Override
    public boolean isPushAction(@NotNull String action) {
        // matches() needs the whole string to fit, so a prefix or suffix outside the pattern is
        // rejected.
        return REPLY_PATTERN.matcher(action).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String action) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));
        // Only site and thread are used here, so tapping the notification opens the thread rather
        // than the specific reply.
        return getPostDetailIntent(context, matcher.group(GROUP_SITE_ID), matcher.group(GROUP_THREAD_ID));
    }

    public Intent getUpvoteIntent(@NotNull Context context, @NotNull String action, final PushPayload push) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String replyId = matcher.group(GROUP_POST_ID);

        String commentsDomain = getDiscussionDomain(siteId);
        // A null or empty domain yields the error intent instead of an upvote intent that has no
        // host to call.
        if (Strings.isNullOrEmpty(commentsDomain)) {
            return getErrorIntent(context);
        }

        // setPackage keeps the intent resolving only inside this application id.
        return PushHelperActivity
                .getUpvoteReply(context, push, commentsDomain, siteId, threadId, replyId)
                .setPackage(BuildConfig.APPLICATION_ID);
    }

    public Intent getReplyScreenIntent(@NotNull Context context, @NotNull String action, final PushPayload push) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String replyId = matcher.group(GROUP_POST_ID);

        String commentsDomain = getDiscussionDomain(siteId);
        if (Strings.isNullOrEmpty(commentsDomain)) {
            return getErrorIntent(context);
        }

        return PushHelperActivity
                .getOpenReplyIntent(context, push, commentsDomain, siteId, threadId, replyId)
                .setPackage(BuildConfig.APPLICATION_ID);
    }
}
