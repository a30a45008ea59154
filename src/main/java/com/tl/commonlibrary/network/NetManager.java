package com.tl.commonlibrary.network;

import a.a.a.a_2;
import a.a.b.c;
import a.m;

import com.tl.commonlibrary.AppContext;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求管理类
 */

public class NetManager {
    private m retrofit;

    private static volatile NetManager netManager = null;

    private NetManager() {
        // Captures NetConfig.API_URL at the first get(), so NetConfig.init must already have run.
        // A later server switch needs setBaseUrl or onDestroy.
        retrofit = getRetrofit(NetConfig.API_URL);
    }

    public static m getRetrofit(String baseUrl){
        return new m.a_2()
                .a(baseUrl)
                .a(c.a())
                .a(a_2.a())
                .a(getOkHttp())
                .a();
    }

    public void setBaseUrl(String baseUrl){
        retrofit = getRetrofit(baseUrl);
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static NetManager get() {
        if (netManager == null) {
            synchronized (NetManager.class) {
                if (netManager == null) {
                    netManager = new NetManager();
                }
            }
        }

        return netManager;
    }

    public static OkHttpClient getOkHttp(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in debuggable builds.
        interceptor.setLevel(AppContext.isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.a(interceptor);
        return builder.build();
    }

    public <T> T create(final Class<T> service) {
        return retrofit.a(service);
    }

    /**
     * Clears the singleton, so the next get() builds a new one from the current API_URL.
     */
    public void onDestroy(){
        retrofit = null;
        netManager = null;
    }

}
