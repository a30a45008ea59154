/*
 * Turns an OkGo HTTP response into a typed result by reading the JSON header's respcode first. A
 * respcode of "0" deserializes the body into the class or Type given at construction, and "101"
 * sends the user to Login and closes the current activity. A respcode of "300" shows the server's
 * message as a toast, and any other code throws. Every path except a successful "0" returns null.
 */
package com.cn2401.tendere.ui.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn2401.tendere.ui.activity.Login;
import com.cn2401.tendere.ui.base.BaseBean;
import com.cn2401.tendere.ui.json.JsonConverter;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Class<T> clazz;
    private Type type;
    private Context context;
    public JsonCallback(Class<T> clazz,Context mContext) {
        this.clazz = clazz;
        context = mContext;
    }
    public JsonCallback(Type type,Context mContext) {
        this.type = type;
        context = mContext;
    }
    @Override
    public T convertSuccess(Response response) throws Exception {
        String s = response.body().string();
        // An empty body yields null before any JSON parsing, so callers must accept a null result.
        if (TextUtils.isEmpty(s)) return null;
        JSONObject jsonObject = new JSONObject(s);
        String respcode = jsonObject.getJSONObject("header").optString("respcode");
        switch(respcode) {
            case "0":
                // String.class short-circuits and hands back the raw body text instead of running
                // it through Gson.
                if (clazz == String.class) return (T) s;
                if (clazz != null) {
                    return JsonConverter.getJsonConverter().buildGson().fromJson(s, clazz);
                } else if (type != null) {
                    return JsonConverter.getJsonConverter().buildGson().fromJson(s, type);
                }
                break;
            case "101":
                // The context must be an Activity here, since it is cast so it can be finished
                // after Login is started.
                Intent intent = new Intent(context, Login.class);
                context.startActivity(intent);
                ((Activity) context).finish();
                break;
            case "300":
                Toast.makeText(context, JsonConverter.getJsonConverter().buildGson().fromJson(s, BaseBean.class).getHeader().getRespMsg(), Toast.LENGTH_SHORT).show();
                System.out.println("300错误码"+JsonConverter.getJsonConverter().buildGson().fromJson(s, BaseBean.class).getHeader().getRespMsg());
                break;
            default:throw new IllegalStateException("不知道什么乱七八糟的错误");
        }
        return null;
    }
}
