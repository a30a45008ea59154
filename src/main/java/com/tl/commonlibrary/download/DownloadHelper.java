/*
 * Wraps the system DownloadManager for one download at a time. prepare builds a request that saves
 * into the app's external downloads folder, and enqueueDownload submits it and remembers its id.
 * queryProgress and cancelDownload act on that remembered id. prepare and enqueueDownload both
 * remove the previously tracked download first, so a new call replaces it. prepare must run before
 * any other call, since the others use the manager, request or context it sets.
 */
package com.tl.commonlibrary.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * 下载文件的Helper类
 */

public class DownloadHelper {
    private DownloadManager downloadManager;
    /**
     * Integer.MAX_VALUE marks that nothing has been enqueued yet, so no earlier download is
     * removed.
     */
    private long downloadId = Integer.MAX_VALUE;
    private Context context;
    private DownloadManager.Request request;
    private String fileName;

    public void prepare(Context context, String url, String fileName) {
        this.context = context;
        this.fileName = fileName;
        // Removes any download still tracked from a previous prepare before the manager and
        // request are rebuilt.
        release();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager
                .Request.NETWORK_MOBILE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
        }
        // Any occurrence of .apk in the file name or URL counts, so a URL like host/app.apk?x=1
        // also gets the package MIME type.
        if (fileName.lastIndexOf(".apk") >= 0 || url.lastIndexOf(".apk") >= 0) {
            setApkMimeType();
        }
    }

    private void release() {
        if (downloadId != Integer.MAX_VALUE && downloadManager != null) {
            removeDownloads(downloadId);
        }
        downloadManager = null;
        request = null;
    }

    public void setMimeType(String contentType) {
        request.setMimeType(contentType);
    }

    public void setApkMimeType() {
        setMimeType("application/vnd.android.package-archive");
    }

    public int[] queryProgress() {
        // 0 1 实际下载 总大小 2状态
        int[] result = new int[]{-1, -1, 0};
        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            if (query != null) {
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, since the query filters on the single tracked
                    // id.
                    result[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager
                            .COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    result[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager
                            .COLUMN_TOTAL_SIZE_BYTES));
                    result[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public String getFilePath() {
        // Rebuilds the same location that prepare passed to setDestinationInExternalFilesDir.
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
    }

    public long enqueueDownload() {
        if (downloadId != Integer.MAX_VALUE) {
            removeDownloads(downloadId);
        }
        // The returned id is kept for queryProgress and cancelDownload.
        downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    public int removeDownloads(long... ids) {
        return downloadManager.remove(ids);
    }

    public int cancelDownload() {
        return downloadManager.remove(downloadId);
    }

    public void releaseReferences() {
        // Unlike release, this keeps downloadId and removes nothing from DownloadManager.
        downloadManager = null;
        request = null;
    }
}
