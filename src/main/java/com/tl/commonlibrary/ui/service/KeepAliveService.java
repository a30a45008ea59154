package com.tl.commonlibrary.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Runs in the foreground from creation until destroyed. The same notification id is used when
 * starting and when cancelling.
 */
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
        // A null intent keeps the previously stored title and content.
        if (intent != null) {
            notiTitle = intent.getStringExtra("noti_title");
            notiContent = intent.getStringExtra("noti_content");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The id 11112 must match the cancel call in onDestroy.
        startForeground(11112, new Notification());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消通知栏
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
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
        // Start-only service: binding is not supported.
        return null;
    }
}
