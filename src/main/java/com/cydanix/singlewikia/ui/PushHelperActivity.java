/*
 * A trampoline activity for the two notification buttons, with no content view of its own. The
 * intents built here carry the post ids under PostDetailActivity's keys, plus the push, the
 * discussion domain and an upvote flag. onCreate first dismisses the notification, then either
 * posts an upvote in the background or opens the post at the reply. It finishes at once in both
 * cases.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.cydanix.api.Api;
import com.cydanix.singlewikia.push.PushPayload;
import com.google.gson.JsonObject;

import bolts.Task;

public class PushHelperActivity extends Activity {

    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_DOMAIN = "comments_domain";
    private static final String KEY_UPVOTE = "upvote";

    public static Intent getUpvoteReply(Context context, PushPayload push, String commentsDomain,
                                        String siteId, String threadId, String replyId) {
        // The upvote intent is the open-reply intent plus a flag, so both carry the same ids and
        // differ only in what onCreate does.
        return getOpenReplyIntent(context, push, commentsDomain, siteId, threadId, replyId).putExtra(KEY_UPVOTE, true);
    }

    public static Intent getOpenReplyIntent(Context context, PushPayload push, String commentsDomain,
                                            String siteId, String threadId, String replyId) {
        // Starting from PostDetailActivity's intent keeps the extra keys in one place, and
        // setClass then points the intent at this helper.
        return PostDetailActivity.getIntent(context, siteId, threadId, replyId)
                .setClass(context, PushHelperActivity.class)
                .putExtra(KEY_PAYLOAD, push)
                .putExtra(KEY_DOMAIN, commentsDomain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PushPayload push = (PushPayload) intent.getSerializableExtra(KEY_PAYLOAD);
        String siteId = intent.getStringExtra(PostDetailActivity.KEY_SITE_ID);
        String threadId = intent.getStringExtra(PostDetailActivity.KEY_THREAD_ID);
        String replyId = intent.getStringExtra(PostDetailActivity.KEY_REPLY_ID);

        // The notification was posted under the push id, so cancelling that id removes it
        // whichever button was pressed.
        NotificationManagerCompat.from(this).cancel(push.getId());
        if (intent.getBooleanExtra(KEY_UPVOTE, false)) {
            // With domain D, site 147, thread 34 and reply 56, this gives
            // D/147/threads/34/posts/56/upvote.
            String url = intent.getStringExtra(KEY_DOMAIN) + "/" + siteId + "/threads/" + threadId
                    + "/posts/" + replyId + "/upvote";
            Task.callInBackground(() -> Api.post(Api.client(), url, new JsonObject(), Object.class));
        } else {
            startActivity(PostDetailActivity.getIntent(this, siteId, threadId, replyId));
        }
        // Finishing right away keeps this helper off the back stack in both branches.
        finish();
    }
}
