package com.tl.commonlibrary.network;

import a.b_2;

/**
 * 请求监听
 */
public interface RequestListener<T> {
    /**
     * 请求成功
     */
    void onSuccess(b_2<T> call, T responseBody);

    /**
     * 请求失败
     */
    void onFailed(b_2<T> call, ErrorResponse error);
}
