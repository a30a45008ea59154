package com.tl.commonlibrary.network;

import retrofit2.Call;

/**
 * 请求监听
 */
public interface RequestListener<T> {
    /**
     * 请求成功
     */
    void onSuccess(Call<T> call, T responseBody);

    /**
     * 请求失败
     */
    void onFailed(Call<T> call, ErrorResponse error);
}
