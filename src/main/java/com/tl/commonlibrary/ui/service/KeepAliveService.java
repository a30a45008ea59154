/*
 * Runs as a foreground service whose persistent notification takes its title and text from the
 * starting intent's extras. onCreate and onStartCommand both post the notification under the same
 * id through startForeground. The notification is therefore shown before any intent is read, and
 * later starts refresh it with the new text. onDestroy leaves foreground state and cancels that
 * id.
 */
package com.tl.commonlibrary.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class KeepAliveService extends Service {

    /**
     * 通知标题
     */
    private String notiTitle;

    /**
     * 通知内容
     */
    private String notiContent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the title and text from the previous start; on the very first start
        // both are still null.
        if (intent != null) {
            notiTitle = intent.getStringExtra("noti_title");
            notiContent = intent.getStringExtra("noti_content");
        }
        startForeground(11112, buildNotification());
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // From API 26 a notification needs a channel, so a low-importance channel is created
        // before the builder is bound to its id; creating an existing channel id again is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("keep_alive", "后台运行", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "keep_alive");
        } else {
            builder = new Notification.Builder(this);
        }
        // A small icon is required, so the platform default icon is used when the application
        // declares none (icon id 0).
        int icon = getApplicationInfo().icon;
        return builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(notiTitle)
                .setContentText(notiContent)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(11112, buildNotification());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消通知栏
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Leaves foreground state and removes its notification; the cancel on the same id that
        // follows clears it too if it is still posted.
        stopForeground(true);
        notificationManager.cancel(11112);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
