package io.landera.app.android.broadCastService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import io.landera.app.android.R;
import io.landera.app.android.ui.activity.BaseBottomActivity;

/**
 * Runs while BaseBottomActivity is in the background, so that the process keeps playing the music
 * in the floating player. It is started in the activity's onPause and stopped when the activity
 * comes back, is destroyed or logs out. As a foreground service it shows its own notification,
 * which opens the activity.
 */
public class BackgroundService extends Service {

    private static final String CHANNEL_ID = "background_channel_id";
    private static final int NOTIFICATION_ID = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Started with startForegroundService from Android O, so startForeground must be called at
     * once. Not sticky: after the process is killed there is no player left to keep alive.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), BaseBottomActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Background Channel",
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.drawable.push_circle)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        startForeground(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }
}
