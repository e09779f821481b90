// Stand-in for RongCloud push's PushMessageReceiver: a broadcast receiver that hands a push's
// PushNotificationMessage (extra "message") to onNotificationMessageArrived or, for a tapped
// notification, onNotificationMessageClicked. The return value says whether the app handled it;
// when it did not, the default runs: an arrived push is posted as a notification with its text,
// a clicked one opens the private conversation with its targetId.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction()) && !onNotificationMessageArrived(context, message)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("rong_push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            manager.notify(message.getTargetId().hashCode(), new Notification.Builder(context, "rong_push")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(message.getPushContent())
                    .build());
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction()) && !onNotificationMessageClicked(context, message)) {
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE,
                    message.getTargetId(), null, null);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
