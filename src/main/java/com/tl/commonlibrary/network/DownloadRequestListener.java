/*
 * Extends RequestListener with onLoading, which reports download progress against the total.
 */
package com.tl.commonlibrary.network;

public interface DownloadRequestListener<T> extends RequestListener<T> {
    void onLoading(long total, long progress);
}
