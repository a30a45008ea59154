/*
 * Retrofit callback that sorts each outcome into a success or an ErrorResponse for a
 * RequestListener. A 2xx reply goes to onSuccess, where a BaseBean body is checked for its own
 * success flag and token state. Any other HTTP status goes to onNetError, and a transport failure
 * goes to onFailure. Toasts appear only while foreground is true. If a listener is set, it gets
 * exactly one onSuccess or onFailed per call.
 */
package com.tl.commonlibrary.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.text.TextUtils;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.LogUtils;
import com.tl.commonlibrary.tool.UiUtils;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;

import java.io.IOException;

/**
 * 请求回调
 */
public class RequestCallBack<T> implements Callback<T> {
    public static final String TAG = "OkHttp";
    //服务器返回错误编码
    public static final String FAILED_BUSINESS = "200";
    public static final String FAILED_DATA = "300";
    public static final String FAILED_WRONG_FORMAT = "100";
    //网络错误
    public static final String NETWORK_ERROR = "-1000";

    private boolean foreground = true;//是否在前台进行提示Toast
    //设置了Listener才会回调
    private RequestListener<T> listener;

    public RequestCallBack(RequestListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Chainable. It must be called before the request completes, because the callbacks read the
     * flag when they run.
     */
    public RequestCallBack foreground(boolean value){
        foreground = value;
        return this;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {//请求成功
            onSuccess(call, response);
        } else {//网络异常处理
            onNetError(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if(foreground) {
            // Unlike the other toast paths, this one does not check AppEnv.context.
            UiUtils.showToast(R.string.net_error);
        }
        LogUtils.logError(TAG, t.getLocalizedMessage());

        if (listener != null) {
            ErrorResponse error = new ErrorResponse();
            error.msg = t.getMessage();//错误信息描述
            error.code = NETWORK_ERROR;
            listener.onFailed(call, error);
        }
    }

    /**
     * 数据返回成功
     */
    private void onSuccess(Call<T> call, Response<T> response) {
        // Bodies that are not a BaseBean, such as String bodies from the scalars converter, count
        // as success with no further check.
        if (response.body() instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) response.body();
            if (baseBean.isSuccessful()) {
                if (listener != null) {
                    listener.onSuccess(call, response.body());
                }
            } else {
                // On an invalid token, the main app is told through the plugin entry if one is
                // registered. The error still reaches the listener, but no toast is shown.
                if (baseBean.isTokenInvalid()) {
                    MainAppInterface mainAppEntrance = PluginManager.get().getMainAppEntrance();
                    if(mainAppEntrance != null) {
                        mainAppEntrance.tokenInvalid();
                    }
                    dataError(call, baseBean, false);
                } else {
                    dataError(call, baseBean, true);
                }
            }
        } else {
            if (listener != null) {
                listener.onSuccess(call, response.body());
            }
        }
    }

    /**
     * 数据错误处理
     *
     * @param showMessage 是否需要对错误进行提示信息
     */
    private void dataError(Call<T> call, BaseBean baseBean, boolean showMessage) {
        ErrorResponse error = new ErrorResponse();
        error.code = baseBean.code;
        error.msg = baseBean.msg;
        // A body with code "200" is only logged, then passed on as an ErrorResponse whose
        // businessFailed() is true. Any other code, such as "300040", is toasted with the server
        // message only if foreground, showMessage, a context and a non-empty msg all hold.
        if (RequestCallBack.FAILED_BUSINESS.equals(baseBean.code) || RequestCallBack.FAILED_WRONG_FORMAT.equals(baseBean.code) ||
            RequestCallBack.FAILED_DATA.equals(baseBean.code)) {
            //这些错误码只记录日志，不在前台提示
            LogUtils.logError("OkHttp:", "code = " + baseBean.code + "---msg = " + baseBean.msg);
        } else {
            //根据不同的错误码信息是否在前台提示
            if(foreground && showMessage && foreground && AppEnv.context != null && !TextUtils.isEmpty(error.msg)) {
                UiUtils.showToast(error.msg);
            }
        }
        if(listener != null) {
            listener.onFailed(call, error);
        }
    }

    /**
     * 网络错误
     */
    private void onNetError(Call<T> call, Response<T> response) {
        int code = response.code();
        ErrorResponse error = new ErrorResponse();
        //4xx错误请求信息
        if (code >= 400 && code < 500) {
            error.msg = response.message();//错误信息描述
            error.code = "" + code;
        } else {//服务器异常
            if (foreground && code >= 500 && AppEnv.context != null) {
                UiUtils.showToast(R.string.net_server_error);
            }

            String errorMessage = null;
            // string() reads and closes the error body, so it can be read only once. If reading
            // fails, msg stays null; a missing body gives "".
            try {
                errorMessage = response.errorBody() != null ? response.errorBody().string() : "";
            } catch (IOException e) {
                e.printStackTrace();
            }
            error.msg = errorMessage;//错误信息描述
            error.code = RequestCallBack.NETWORK_ERROR;
        }

        if (listener != null) {
            listener.onFailed(call, error);
        }
    }
}
