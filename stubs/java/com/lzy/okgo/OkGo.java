// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo), an HTTP client over OkHttp whose callbacks run on the
// main thread. Only the members this project calls; the network work is OkHttp 3.8.1's.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkGo {
    private static final long DEFAULT_TIMEOUT = 60000L;
    private static Application context;
    private static OkGo instance;

    private final OkHttpClient.Builder builder;
    private OkHttpClient client;
    private final Handler delivery;

    private OkGo() {
        builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        delivery = new Handler(Looper.getMainLooper());
    }

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("OkGo.init(Application) has not been called");
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request and response under the given tag. */
    public OkGo debug(final String tag) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(tag, message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        return rebuilt();
    }

    public OkGo setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return rebuilt();
    }

    public OkGo setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return rebuilt();
    }

    public OkGo setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return rebuilt();
    }

    public OkGo setCacheMode(CacheMode mode) {
        // Ignores the mode, since this stub caches nothing, while OkGo applies it as the default
        // cache mode of its requests.
        return this;
    }

    /** Cancels every queued and running request. */
    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }

    private synchronized OkGo rebuilt() {
        client = null;
        return this;
    }
}
