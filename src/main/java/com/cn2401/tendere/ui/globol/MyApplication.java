/*
 * Holds process-wide state: the application context, the app version name, the device model, and
 * the debug flag that picks which base URLs UrlUtils holds. onCreate must be called with the
 * Application before anything reads context, version or model. It also initialises OkGo with
 * 60-second timeouts and no caching. setDebuggable is static and separate from onCreate, and it
 * affects only requests built after it runs, since Net reads UrlUtils.serverurl each time.
 */
package com.cn2401.tendere.ui.globol;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cn2401.tendere.ui.utils.UrlUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

public class MyApplication {


    public static String version = null;
    public static String model = null;

    public static Context context = null;
    /***
     * 是否调试模式
     */
    public static boolean DEBUGGABLE = false;

    public void onCreate(Application context) {
        // Assigned first because getVersionName reads this static context.
        MyApplication.context = context;
        version = getVersionName();
        model = getModel();
        //必须调用初始化
        OkGo.init(context);

        // Configuration errors are printed and ignored, so startup continues.
        try {
            //全局参数:log的tag、超时时间、缓存模式
            OkGo.getInstance()
                    .debug("OkGo")
                    .setConnectTimeout(60000L)
                    .setReadTimeOut(60000L)
                    .setWriteTimeOut(60000L)
                    .setCacheMode(CacheMode.NO_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDebuggable(boolean _DEBUGGABLE) {
        DEBUGGABLE = _DEBUGGABLE;
        if (DEBUGGABLE) {
            UrlUtils.serverurl = "http://203.0.113.10:8081/tender/";
            UrlUtils.BASE_H5= "http://203.0.113.10:8081/tender/h5/";
        } else {
            UrlUtils.serverurl = "https://app.tender.example/tender/";
            UrlUtils.BASE_H5= "https://app.tender.example/h5/";
        }
    }

    /**
     * 获取版本号
     *
     * @return 版本名字
     */
    public String getVersionName() {
        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你的包名，0表示基本信息
        PackageInfo packageInfo = null;
        try {
            // If the package lookup fails, the error is printed and null is returned as the
            // version.
            packageInfo = packageManager.getPackageInfo(context
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version =  null;
        //获取版本号
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        return version;
    }

    public String getModel() {
        String model = android.os.Build.MODEL; // 手机型号
        // Removes every whitespace character, so " X 1 Pro " becomes "X1Pro". A null model gives
        // an empty string.
        return model!=null?model.trim().replaceAll("\\s*", ""):"";
    }
}
