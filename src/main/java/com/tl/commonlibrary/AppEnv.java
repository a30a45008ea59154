/*
 * Holds process-wide values in static fields, filled once by init from the Application and read
 * elsewhere, for example context by getString and by the location storage helpers. Until init runs
 * with a non-null app, the fields keep their "unInit", zero or null defaults and getString returns
 * an empty string.
 */
package com.tl.commonlibrary;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tl.commonlibrary.network.NetConfig;
import com.tl.commonlibrary.tool.DeviceUtils;

/**
 * App 环境数据
 */
public class AppEnv {

    private static boolean debuggable = false;

    public static String channel = "unInit";

    public static int versionCode = 0;

    public static String deviceInfo = "unInit";

    public static long installTime = 2L;

    public static String signatureHash = "unInit";

    public static Application application = null;

    public static Context context = null;

    public static final void init(Application app) {
        application = app;
        if (application != null) {
            context = application.getApplicationContext();
            channel = DeviceUtils.getAppVersionName(context);
            versionCode = DeviceUtils.getAppVersionCode(context);

            installTime = DeviceUtils.getTotalMemoryMb(application);
            deviceInfo = DeviceUtils.getDeviceModel();
            String deviceJson = DeviceUtils.getDeviceInfoJson(context);
            // signatureHash stays "unInit" when no device JSON comes back; otherwise it is the
            // decimal text of the JSON string's hashCode.
            if (deviceJson != null)
                signatureHash = "" + deviceJson.hashCode();

            // Read from the manifest flags and then passed to NetConfig, so network setup follows
            // the build's debuggable flag.
            debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            NetConfig.init(debuggable);
        }
    }

    public static final String getString(int resId) {
        if (context != null)
            return context.getString(resId);
        // Returns an empty string instead of failing when init has not set a context.
        return "";
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

}
