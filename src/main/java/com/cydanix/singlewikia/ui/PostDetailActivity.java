/*
 * Defines the extra keys for the post screen and builds the intent that opens it with site, thread
 * and reply ids.
 */
package com.cydanix.singlewikia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** A discussion post with its replies; the larger program fills it. */
public class PostDetailActivity extends Activity {

    public static final String KEY_SITE_ID = "site_id";
    public static final String KEY_THREAD_ID = "thread_id";
    public static final String KEY_REPLY_ID = "reply_id";

    /**
     * PushHelperActivity reuses this intent and only swaps its target class, so the same keys
     * reach both screens.
     */
    public static Intent getIntent(Context context, String siteId, String threadId, String replyId) {
        return new Intent(context, PostDetailActivity.class)
                .putExtra(KEY_SITE_ID, siteId)
                .putExtra(KEY_THREAD_ID, threadId)
                .putExtra(KEY_REPLY_ID, replyId);
    }
}
