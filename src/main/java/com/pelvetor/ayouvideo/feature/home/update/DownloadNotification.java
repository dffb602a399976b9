/*
 * Shows one progress notification for an update download. The constructor creates the channel on
 * API 26+ and posts the first notification at 0%. notifyProgress rebuilds it from the same builder
 * with a new percentage, and notifySuccess posts a finished state and then cancels it. Every post
 * uses the same id, so each one replaces the one before instead of adding another.
 */
package com.pelvetor.ayouvideo.feature.home.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.R;

public class DownloadNotification {

    /**
     * Kept and changed across calls, so settings made in the constructor carry over into every
     * later update.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * A fixed id shared by notify and cancel, so two instances of this class would write to the
     * same notification.
     */
    private int mDownloadId = 1;

    public static final String PRIMARY_CHANNEL = "default";

    public DownloadNotification() {
        mNotificationManager = (NotificationManager) AYOUApplication.getAppInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so on older levels the builder gets a null
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {              //如果 API level 是大于等于 26 的
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, "下载更新", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // On API 26+ a notification is shown only if its channel is registered, so this must
            // come before the first notify below.
            mNotificationManager.createNotificationChannel(channel);
            mBuilder = new NotificationCompat.Builder(AYOUApplication.getAppInstance(), PRIMARY_CHANNEL);
        } else {
            mBuilder = new NotificationCompat.Builder(AYOUApplication.getAppInstance(), (String) null);
        }

        // setOnlyAlertOnce means the vibration happens on the first post only, not on every
        // progress update that reuses this id.
        mBuilder.setContentText("正在更新")
                .setContentTitle("AYOU视频")
                .setTicker("下载进度 0%")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setOnlyAlertOnce(true)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher);

        // The maximum is 100 in determinate mode, so later calls must pass a percentage from 0 to
        // 100.
        mBuilder.setProgress(100, 0, false);
        mNotification = mBuilder.build();
        mNotificationManager.notify(mDownloadId, mNotification);
    }

    /**
     * For example, 42 fills the bar to 42 of 100 and sets the text to "下载进度: 42%".
     */
    public void notifyProgress(int precent) {
        mBuilder.setProgress(100, precent, false);
        mBuilder.setContentText("下载进度: " + precent + "%");
        mNotification = mBuilder.build();
        mNotificationManager.notify(mDownloadId, mNotification);
    }

    /**
     * The completed state is posted and then cancelled straight away, so it may only be visible
     * for a moment.
     */
    public void notifySuccess() {
        mBuilder.setContentText("下载完成").setAutoCancel(true);
        mNotification = mBuilder.build();
        mNotificationManager.notify(mDownloadId, mNotification);
        remove();
    }

    public void remove() {
        mNotificationManager.cancel(mDownloadId);
    }

}
