/*
 * Lazily creates one shared Retrofit client on NetConfig.API_URL and hands out service proxies
 * from it through create(). get() uses double-checked locking on the volatile instance. setBaseUrl
 * swaps in a new Retrofit. onDestroy drops both references, so the next get() rebuilds from the
 * current API_URL.
 */
package com.tl.commonlibrary.network;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.Retrofit;

import com.tl.commonlibrary.AppEnv;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求管理类
 */

public class NetManager {
    private Retrofit retrofit;

    private static volatile NetManager netManager = null;

    private NetManager() {
        retrofit = getRetrofit(NetConfig.API_URL);
    }

    public static Retrofit getRetrofit(String baseUrl){
        // Converter order matters. Retrofit asks converters in the order they were added, so the
        // scalars converter takes String and primitive bodies first and Gson handles every other
        // type.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttp())
                .build();
    }

    /**
     * Only proxies created after this call use the new URL; earlier ones stay bound to the
     * Retrofit they came from.
     */
    public void setBaseUrl(String baseUrl){
        retrofit = getRetrofit(baseUrl);
    }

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
        // Full request and response bodies are logged only when the app is debuggable; otherwise
        // logging is off.
        interceptor.setLevel(AppEnv.isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);
        return builder.build();
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    public void onDestroy(){
        retrofit = null;
        netManager = null;
    }

}
