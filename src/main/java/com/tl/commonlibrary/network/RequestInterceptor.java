/*
 * OkHttp interceptor that rewrites requests before they are sent. A POST with a form body is
 * replaced by a single form field named data. That field holds the Gson JSON of a Data whose body
 * is the original fields as a string map. A GET gets four extra query parameters. Other methods,
 * and POSTs without a form body, pass through unchanged.
 */
package com.tl.commonlibrary.network;

import com.google.gson.Gson;
import com.tl.commonlibrary.network.bean.base.Data;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    CommonParam commonParam;
    public RequestInterceptor(CommonParam commonParam){
        this.commonParam = commonParam;
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if(request.method().equalsIgnoreCase("post")){
            // 表单参数整体包装为 data 字段
            if(request.body() instanceof FormBody){
                FormBody.Builder builder = new FormBody.Builder();
                FormBody oldBody = (FormBody) request.body();
                Data data = new Data();
                HashMap<String, String> map = new HashMap<>();
                // Fields are copied into a HashMap, so a repeated name keeps only its last value
                // and the original order is lost. For example, a=1 and b=2 become the body
                // {"a":"1","b":"2"} inside the single data field.
                for(int i = 0; i < oldBody.size(); i++) {
                    map.put(oldBody.name(i), oldBody.value(i));
                }
                data.body = new Gson().toJsonTree(map);
                final FormBody newBody = builder
                        .add("data",new Gson().toJson(data))
                        .build();
                // newBuilder().post keeps the URL and headers and swaps only the body.
                request = request.newBuilder()
                         .post(newBody)
                        .build();
            }

        } else if(request.method().equalsIgnoreCase("GET")) {
            // The clienttype, imei and version parameters carry the fixed literal values written
            // here. Only timestamp changes, taking the current time in milliseconds.
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("clienttype", "1")
                    .addQueryParameter("imei", "imei")
                    .addQueryParameter("version", "VersionName")
                    .addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
