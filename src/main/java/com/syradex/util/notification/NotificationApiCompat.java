package com.syradex.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * One ongoing notification for a foreground service, on its own channel from Android 8.
 */
public class NotificationApiCompat {
    private final NotificationManager mManager;
    private final NotificationCompat.Builder mBuilder;
    private Notification mNotification;

    private NotificationApiCompat(Builder builder) {
        mManager = builder.mManager;
        mBuilder = builder.mCompatBuilder;
        mNotification = mBuilder.build();
    }

    /** Puts the service in the foreground with this notification under id. */
    public void startForeground(Service service, int id) {
        service.startForeground(id, mNotification);
    }

    /** Shows views as the notification's collapsed content, replacing the one under id. */
    public void updateSmallNotification(int id, RemoteViews views) {
        mBuilder.setCustomContentView(views);
        mNotification = mBuilder.build();
        mManager.notify(id, mNotification);
    }

    public static class Builder {
        private final NotificationManager mManager;
        private final NotificationCompat.Builder mCompatBuilder;

        public Builder(Context context, NotificationManager manager, String channelId, String channelName, int smallIcon) {
            mManager = manager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Low importance: the notice stays without sound on every update.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            mCompatBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIcon)
                    .setOngoing(true);
        }

        public Builder setContentTitle(String title) {
            mCompatBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(String text) {
            mCompatBuilder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mCompatBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setShowWhen(boolean show) {
            mCompatBuilder.setShowWhen(show);
            return this;
        }

        public NotificationApiCompat builder() {
            return new NotificationApiCompat(this);
        }
    }
}
