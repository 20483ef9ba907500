/*
 * Builds and posts one notification per broadcast, with each subclass fixing its id and text
 * through the constructor. The channel is registered before notify, and the tap intent uses the
 * notification id as its request code.
 */
package fenratra.mindtwister.puzzle.ma.recievers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.activity.SplashScreenActivity;

/**
 * What the alarm receivers share: each posts its own line of text under the app's name, and a tap
 * opens the app at its launcher screen.
 */
public abstract class NotificationReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "reminders";
    private final int notificationId;
    private final int textRes;

    /**
     * notificationId serves both as the notification's id and as the PendingIntent request code,
     * so subclasses need distinct values to keep their notices and tap intents apart.
     */
    NotificationReceiver(int notificationId, int textRes) {
        this.notificationId = notificationId;
        this.textRes = textRes;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // A channel must exist before notify can show anything on platforms with channels;
        // registering an existing id again adds no second channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = new Intent(context, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, open,
                PendingIntent.FLAG_IMMUTABLE);
        // Reusing notificationId replaces this subclass's earlier notice instead of stacking a new
        // one, and auto-cancel removes it once tapped.
        manager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(textRes))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
