/*
 * Static holder filled once by init(Application). It keeps the application and its context, reads
 * package and device values through DeviceUtils, and records whether the manifest marks the app
 * debuggable. It passes that flag to NetConfig.init, which picks the server URLs. getString and
 * isDebuggable read this state afterwards.
 */
package com.tl.commonlibrary;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.tool.DeviceUtils;

public class AppContext {
    public static Context appContext;
    public static Application application;
    public static String channel = "unInit";
    public static int versionCode = 0;
    public static long firstInstallTime = 2L;

    public static String deviceId = "unInit";
    private static boolean debuggable = false;

    /**
     * Same environment as AppEnv, which MyApplication initialises and every caller reads. If app
     * is null, every field keeps its default ("unInit", 0, 2L, false).
     */
    public static final void init(Application app) {
        application = app;
        if (application != null) {
            appContext = application.getApplicationContext();
            // Values as the code stores them: channel gets the app version name, firstInstallTime
            // the total memory in MB, and deviceId the device model, each as DeviceUtils returns
            // it.
            channel = DeviceUtils.getAppVersionName(appContext);
            versionCode = DeviceUtils.getAppVersionCode(appContext);
            firstInstallTime = DeviceUtils.getTotalMemoryMb(application);
            deviceId = DeviceUtils.getDeviceModel();
            // 读取Manifest中Application的debuggable标志，为true则是debug
            debuggable = ((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            // NetConfig.init has to follow the debuggable read. When it chooses URLs it looks at
            // AppEnv.context, not at appContext.
            NetConfig.init(debuggable);
        }
    }

    public static final String getString(int id) {
        if(appContext != null) {
            return appContext.getString(id);
        }
        // Before init, or after init with a null app, resource lookups return an empty string
        // instead of throwing.
        return "";
    }

    public static boolean isDebuggable() {
        return debuggable;
    }
}
