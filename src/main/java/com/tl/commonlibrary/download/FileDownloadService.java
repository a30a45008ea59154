/*
 * Runs one DownloadManager download inside a bound service and reports its progress and completion
 * to a single listener. startDownload binds with the URL and file name as extras. onBind reads
 * them, and startTask registers a content observer on the downloads provider, enqueues the file
 * through DownloadHelper and registers a receiver for completion and notification clicks. Observer
 * changes start a one-second repeating query on a scheduler thread, and its results are posted to
 * the handler, which calls listener.onProgress. On completion the receiver stops updates, stops
 * the service, opens the file and calls onDownloadComplete; onDestroy unregisters everything.
 */
package com.tl.commonlibrary.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 文件下载服务
 */

public class FileDownloadService extends Service {
    private LocalBinder binder = new LocalBinder();
    private DownloadHelper downloadHelper;
    private DownloadListener listener;
    private DownloadObserver observer;
    private ScheduledExecutorService scheduler;
    private FileDownloadReceiver receiver;
    /**
     * Created with no looper argument, so it uses the creating thread's looper and
     * listener.onProgress runs there rather than on the scheduler thread. arg1 is the bytes so far
     * and arg2 the total bytes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                listener.onProgress(msg.arg1, msg.arg2);
            }
        }
    };
    public static final void startDownload(Context context, ServiceConnection connection, String url, String fileName) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra("download_file_name", fileName);
        intent.putExtra("download_file_url", url);
        // This binds rather than starts the service, so the download begins through onBind;
        // onStartCommand runs only if the service is also started.
        context.bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }

    public static final void stopDownload(Context context, ServiceConnection connection) {
        if (connection != null) {
            context.unbindService(connection);
        }
        // Both steps are needed: a service that was started as well as bound keeps running until
        // it is unbound and explicitly stopped.
        Intent intent = new Intent(context, FileDownloadService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        downloadHelper = new DownloadHelper();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("download_file_url");
        String fileName = intent.getStringExtra("download_file_name");
        startTask(url, fileName);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        String url = intent.getStringExtra("download_file_url");
        String fileName = intent.getStringExtra("download_file_name");
        startTask(url, fileName);
        return binder;
    }

    private void startTask(String url, String fileName) {
        // An empty url or fileName leaves the service idle, with no observer, scheduler, download
        // or receiver set up.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
            // The observer is registered before enqueueing so that the first provider changes for
            // the new download are seen. Its constructor also creates the scheduler.
            observer = new DownloadObserver();
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                    false, observer);
            downloadHelper.prepare(this, url, fileName);
            downloadHelper.enqueueDownload();
            registerDownloadReceiver();
        }
    }

    public void cancelDownload() {
        if (downloadHelper != null) {
            downloadHelper.cancelDownload();
        }
    }

    private void registerDownloadReceiver() {
        // Registered only once; a repeated startTask keeps the existing receiver.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            receiver = new FileDownloadReceiver();
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterDownloadReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public class LocalBinder extends Binder {
        public FileDownloadService getService() {
            // Returns the service instance itself, so callers in the same process call its methods
            // directly.
            return FileDownloadService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void stopProgressUpdates() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
        }
        if (handler != null) {
            // Drops progress messages already queued so that none reaches the listener after
            // completion.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        downloadHelper.releaseReferences();
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        listener = null;
        // 9 is the only what code that progressUpdater sends.
        handler.removeMessages(9);
        handler = null;
        binder = null;
        unregisterDownloadReceiver();
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        super.onDestroy();
    }

    public interface DownloadListener {
        void onProgress(int downloaded, int total);
        void onDownloadComplete();
    }

    private class DownloadObserver extends ContentObserver {
        public DownloadObserver() {
            super(null);
            // Each startTask builds a new observer, so this replaces the scheduler field each
            // time.
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each change notification adds another repeating task to the scheduler, starting at
            // once and then every second. All of them run until stopProgressUpdates or onDestroy
            // shuts the scheduler down.
            scheduler.scheduleAtFixedRate(progressUpdater, 0, 1, TimeUnit.SECONDS);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (downloadHelper != null) {
                int[] progresses = downloadHelper.queryProgress();
                // The status in progresses[2] is not sent. arg1 and arg2 carry the downloaded and
                // total bytes, each -1 if the query found nothing.
                Message msg = handler.obtainMessage(9, progresses[0], progresses[1]);
                handler.sendMessage(msg);
            }
        }
    };

    public class FileDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion order: stop the periodic queries, ask the service to stop, launch a
            // viewer for the file, then notify the listener.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                stopProgressUpdates();
                stopSelf();
                openDownloadedFile(context);
                if (listener != null) {
                    listener.onDownloadComplete();
                }
            } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                // A click on the system notification opens the system downloads list. NEW_TASK is
                // needed because the context here is not an activity.
                Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewDownloadIntent);
            }
        }

        public void openDownloadedFile(Context context) {
            String filePath = downloadHelper.getFilePath();
            if (filePath != null) {
                File file = new File(filePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N, a FileProvider content URI with a read grant is used, and
                    // the authority must match a provider declared for the app. The type is always
                    // the APK package type, whatever the file name.
                    Uri contentUri = FileProvider.getUriForFile(context, "com.tl.commonlibrary.fileprovider",file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Before N, the raw file URI is passed.
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }
}
