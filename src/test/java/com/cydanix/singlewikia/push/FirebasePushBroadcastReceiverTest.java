/*
 * Drives the push receiver through real broadcasts and pending intents under Robolectric, then
 * checks the notifications, the activities started and the requests the server received. show
 * posts a payload and returns the notification under its id. press fires a pending intent and
 * returns the next started activity. pressButton runs the helper activity for one button of a
 * reply push. Requests are matched by path and body text, because other posts such as tracking may
 * arrive first.
 */
package com.cydanix.singlewikia.push;

import static com.cydanix.singlewikia.push.FirebasePushBroadcastReceiver.getDisplayNotificationAction;
import static com.cydanix.singlewikia.push.FirebasePushBroadcastReceiver.getDisplayNotificationActionWithLargeIcon;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.PostDetailActivity;
import com.cydanix.singlewikia.ui.PushHelperActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Showing, opening and acting on pushes, with MockWebServer as the back-end at the port of the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class FirebasePushBroadcastReceiverTest {
    /**
     * A reply action string whose parts the tests expect back as site 147, thread 34 and reply 56.
     */
    private static final String REPLY = "dis/147/reply/34/56";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(8090);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Notification show(int id, String action, Bitmap avatar) throws Exception {
        PushPayload push = new PushPayload(id, "Title", "Text", action);
        app.sendBroadcast(avatar == null ? getDisplayNotificationAction(push)
                : getDisplayNotificationActionWithLargeIcon(push, avatar));
        // Broadcasts are delivered on the main looper, so the looper is idled before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(id);
    }

    private Intent press(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the pending intent started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity pressButton(int button) throws Exception {
        // An avatar is passed because the button tests use the large-icon variant.
        Intent started = press(show(7, REPLY, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).actions[button].actionIntent);
        // Creating the activity runs onCreate, which does the button's work.
        return Robolectric.buildActivity(PushHelperActivity.class, started).create().get();
    }

    private void awaitRequest(String path, String content) throws Exception {
        // Each take waits up to five seconds; the loop ends at the first timeout, and the method
        // then fails.
        for (RecordedRequest request; (request = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            // Reading the body consumes it, so each request is checked only once.
            if (request.getPath().equals(path) && request.getBody().readUtf8().contains(content)) {
                return;
            }
        }
        throw new AssertionError("no " + content + " to " + path);
    }

    @Test
    public void displayPostsNotificationAndTracksIt() throws Exception {
        Notification notification = show(7, "wiki", null);

        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(FirebasePushBroadcastReceiver.ACTION_OPEN_NOTIFICATION,
                shadowOf(notification.contentIntent).getSavedIntent().getAction());
        // A received push is tracked before anyone opens it.
        awaitRequest("/push/tracking", "\"event\":\"received\"");
    }

    @Test
    public void replyPushWithAvatarGetsButtonsThatNeedItsSite() throws Exception {
        Bitmap avatar = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Notification reply = show(7, REPLY, avatar);

        // Compares only widths: the 4-pixel bitmap against the intrinsic width of the icon
        // drawable.
        assertEquals(avatar.getWidth(), reply.getLargeIcon().loadDrawable(app).getIntrinsicWidth());
        assertEquals("Like", reply.actions[0].title.toString());
        assertEquals("Reply", reply.actions[1].title.toString());
        assertEquals(PushHelperActivity.class.getName(), press(reply.actions[1].actionIntent).getComponent().getClassName());
        // Site 999 instead of 147 makes the same like button fall back to the home screen.
        assertEquals(HomeWikiActivity.class.getName(),
                press(show(8, "dis/999/reply/34/56", avatar).actions[0].actionIntent).getComponent().getClassName());
    }

    @Test
    public void openingPushStartsItsActionAndTracksIt() throws Exception {
        // Opening the reply push starts the post screen, and the test expects the home screen as
        // the next started activity.
        Intent post = press(show(7, REPLY, null).contentIntent);

        assertEquals("147", post.getStringExtra(PostDetailActivity.KEY_SITE_ID));
        assertEquals("34", post.getStringExtra(PostDetailActivity.KEY_THREAD_ID));
        assertEquals(HomeWikiActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        awaitRequest("/push/tracking", "\"type\":\"discussion\"");

        // A plain wiki push opens only the home screen, and nothing is started after it.
        assertEquals(HomeWikiActivity.class.getName(), press(show(7, "wiki", null).contentIntent).getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownActionThrows() {
        // The payload intent with its intent action replaced, which the receiver rejects as an
        // unknown action.
        new FirebasePushBroadcastReceiver().onReceive(app,
                getDisplayNotificationAction(new PushPayload(7, "T", "X", "wiki")).setAction("unknown"));
    }

    @Test
    public void likeButtonUpvotesReplyAndDismissesNotification() throws Exception {
        Activity activity = pressButton(0);

        // The body {} matches the empty JsonObject the helper posts for an upvote.
        awaitRequest("/discussion/147/threads/34/posts/56/upvote", "{}");
        // The notification is gone because the helper cancelled the push id.
        assertNull(shadowOf(notifications).getNotification(7));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replyButtonOpensPostAtThatReply() throws Exception {
        // The reply button starts the post screen from the helper, not from the notification.
        Intent post = shadowOf(pressButton(1)).getNextStartedActivity();

        // The reply id, 56 from the action string, reaches the post screen.
        assertEquals("56", post.getStringExtra(PostDetailActivity.KEY_REPLY_ID));
        assertNull(shadowOf(notifications).getNotification(7));
    }
}
