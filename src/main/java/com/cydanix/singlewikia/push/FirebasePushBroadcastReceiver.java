/*
 * Receives the app's own push broadcasts and turns them into notifications or into the screen the
 * push points to. The two display actions build a notification whose tap intent broadcasts
 * ACTION_OPEN_NOTIFICATION back to this receiver with the same payload. The open action then
 * resolves a PushAction from the payload's action string and starts its activity. The context,
 * action factory and tracker fields are set at the start of each onReceive, and every helper reads
 * them, so the helpers only work after that setup. Shown and opened pushes are both reported to
 * the push event tracker.
 */
package com.cydanix.singlewikia.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.google.common.base.Preconditions;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.library.push.NotificationChannelManager;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.DefaultAction;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.actions.factory.PushActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class FirebasePushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_DISPLAY_NOTIFICATION = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION";
    public static final String ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON = "FirebasePushBroadcastReceiver.ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON";
    public static final String ACTION_OPEN_NOTIFICATION = "FirebasePushBroadcastReceiver.ACTION_OPEN_NOTIFICATION";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_AVATAR_BITMAP = "user_avatar";

    private final NotificationChannelManager notificationChannelManager = new NotificationChannelManager();

    /**
     * Set on each onReceive; the helper methods below read these fields instead of taking them as
     * parameters.
     */
    private Context context;
    private PushActionFactory actionFactory;
    private PushEventTracker pushEventTracker;

    /**
     * The payload goes in as a Serializable extra under KEY_PAYLOAD, which onReceive reads back.
     */
    public static Intent getDisplayNotificationAction(PushPayload pushPayload) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION).setPackage(BuildConfig.APPLICATION_ID).putExtra(KEY_PAYLOAD, pushPayload);
    }

    /**
     * The avatar travels as a Parcelable extra next to the payload.
     */
    public static Intent getDisplayNotificationActionWithLargeIcon(PushPayload pushPayload, Bitmap largeIcon) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON).setPackage(BuildConfig.APPLICATION_ID)
                .putExtra(KEY_PAYLOAD, pushPayload).putExtra(KEY_AVATAR_BITMAP, largeIcon);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        InviteFriendsBridge inviteFriendsBridge = SingleWikiaApplication.get(context).appComponent().inviteFriendsBridge();
        actionFactory = new PushActionFactory(context, inviteFriendsBridge);
        pushEventTracker = new PushEventTracker(LaunchRequester.get(context));

        // Every action here needs a payload, so a broadcast without one fails at once with a
        // NullPointerException.
        PushPayload pushPayload = (PushPayload) Preconditions.checkNotNull(intent.getSerializableExtra(KEY_PAYLOAD));

        // The channel is created before any notification is posted on it.
        notificationChannelManager.createDefaultNotificationChannel(context);

        // A switch on a String throws NullPointerException when the action is null; any other
        // unknown action hits the default branch and throws.
        switch (intent.getAction()) {
            case ACTION_DISPLAY_NOTIFICATION:
                displayNotification(pushPayload);
                break;
            case ACTION_DISPLAY_NOTIFICATION_WITH_LARGE_ICON:
                // The avatar may be absent; displayNotificationWithLargeIcon posts the
                // notification without a large icon in that case.
                Bitmap userAvatar = intent.getParcelableExtra(KEY_AVATAR_BITMAP);
                displayNotificationWithLargeIcon(pushPayload, userAvatar);
                break;
            case ACTION_OPEN_NOTIFICATION:
                openPushNotification(pushPayload);
                break;
            default:
                throw new IllegalArgumentException("Invalid broadcast action.");
        }
    }

    private void displayNotification(PushPayload pushPayload) {
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(pushPayload, getPushPendingIntent(pushPayload));

        Notification notification = notificationBuilder.build();
        display(notification, pushPayload);
    }

    private void displayNotificationWithLargeIcon(PushPayload pushPayload, Bitmap userAvatar) {
        NotificationCompat.Builder builder = createNotificationBuilder(pushPayload, getPushPendingIntent(pushPayload));

        if (userAvatar != null) {
            builder.setLargeIcon(userAvatar);
        }

        PushAction action = actionFactory.createAction(pushPayload.getAction());
        // Only reply pushes get the upvote and reply buttons.
        if (action instanceof ReplyAction) {
            setDiscussionUserActions(pushPayload, builder);
        }

        display(builder.build(), pushPayload);
    }

    private void display(Notification notification, PushPayload pushPayload) {
        // The payload id is the notification id, so a later push with the same id replaces the
        // shown notification.
        NotificationManagerCompat.from(context).notify(pushPayload.getId(), notification);
        pushEventTracker.trackPushReceived(pushPayload);
    }

    private PendingIntent getPushPendingIntent(PushPayload pushPayload) {
        Intent intent = new Intent(ACTION_OPEN_NOTIFICATION).setPackage(BuildConfig.APPLICATION_ID).putExtra(KEY_PAYLOAD, pushPayload);
        // Request code is the payload id so each push gets its own PendingIntent; a later push with
        // the same id updates its extras.
        return PendingIntent.getBroadcast(context, pushPayload.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void openPushNotification(PushPayload pushPayload) {
        PushAction action = actionFactory.createAction(pushPayload.getAction());
        startActivity(action.getPushActivityIntent(context, pushPayload.getAction()), action);
        pushEventTracker.trackPushOpen(pushPayload, action.getType());
    }

    private void startActivity(Intent intent, PushAction action) {
        // A DefaultAction intent is started on its own in a new task.
        if (action instanceof DefaultAction) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            //make the HomeWiki activity to the stack, so the back button would work as expected
            Intent startupIntent = new Intent(context, HomeWikiActivity.class);
            startupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the first intent needs FLAG_ACTIVITY_NEW_TASK, because the second is stacked on
            // top of HomeWikiActivity in that same task.
            context.startActivities(new Intent[]{startupIntent, intent});
        }

    }

    private NotificationCompat.Builder createNotificationBuilder(PushPayload push, PendingIntent pendingIntent) {
        // BigTextStyle shows the full text when expanded, while setContentText shows the collapsed
        // single line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(push.getText());

        return new NotificationCompat.Builder(context, "Default")
                .setSmallIcon(R.drawable.ic_fandom_notification)
                .setContentTitle(push.getTitle())
                .setContentText(push.getText())
                .setStyle(style)
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(context, R.color.active_element))
                .setAutoCancel(true);
    }

    private void setDiscussionUserActions(PushPayload pushPayload, NotificationCompat.Builder builder) {

        // The cast depends on the caller having already checked that the action is a ReplyAction.
        ReplyAction action = (ReplyAction) actionFactory.createAction(pushPayload.getAction());

        String upvoteLabel = context.getResources().getString(R.string.post_layout_like_button);
        String replyLabel = context.getResources().getString(R.string.post_layout_comment_button);

        // Either intent may be the error intent when the site has no discussion domain; the
        // buttons are still added.
        Intent upvoteIntent = action.getUpvoteIntent(context, pushPayload.getAction(), pushPayload);
        Intent replyIntent = action.getReplyScreenIntent(context, pushPayload.getAction(), pushPayload);

        // NEW_TASK plus CLEAR_TASK starts each button's screen in a fresh task, with nothing left
        // behind it.
        upvoteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        replyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The two buttons use separate request codes from the payload, so their pending intents do
        // not overwrite each other's extras under FLAG_UPDATE_CURRENT.
        PendingIntent upvotePendingIntent = PendingIntent.getActivity(context, pushPayload.getUpvoteActionId(), upvoteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent replyPendingIntent = PendingIntent.getActivity(context, pushPayload.getReplyActionId(), replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(R.drawable.ic_like_thumb_18_x, upvoteLabel, upvotePendingIntent)
                .addAction(R.drawable.ic_comment_18_x, replyLabel, replyPendingIntent);
    }
}
