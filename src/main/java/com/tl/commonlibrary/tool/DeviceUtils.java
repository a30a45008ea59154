/*
 * Groups small device helpers, each reading one fact from the Context, Build or system files, or
 * acting on an Activity window. The unit conversions round to the nearest integer by adding 0.5
 * before truncating. The version lookups fall back to fixed values when the context is null or the
 * package lookup fails. getDeviceInfoJson calls hasPermission before reading the phone identifier
 * and builds a JSON string through a chain of identifier fallbacks.
 */
package com.tl.commonlibrary.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 手机设备相关工具类
 */
public class DeviceUtils {

    /**
     * 将dp转化为px位
     *
     * @return
     */
    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px; adding 0.5 makes the cast
        // round rather than floor for positive values.
        return (int) ((float) dp * density + 0.5F);
    }

    /**
     * 将px转换为sp（用于设置字体）
     *
     * @param px
     * @param context
     * @return
     */
    public static int pxToSp(final int px, Context context) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font-size setting; e.g. 30 px at
        // scaledDensity 2 gives 15.5, which is cast to 15 sp.
        return (int) (px / fontScale + 0.5f);
    }

    /**
     * 获取屏幕数据对象
     *
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    /**
     * 跳手机拨打电话(不直接打,可以编辑,符合规则)
     *
     * @param context
     * @param phone
     */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets this start from a context that is not an Activity, such as an application
        // context. ACTION_DIAL only opens the dialer with the number filled in and does not place
        // the call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取app 版本号名称versionName  ( AndroidManifest.xml)
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                return info.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returned both for a null context and for a failed lookup, so callers cannot tell the two
        // cases apart.
        return "unkown";
    }

    /**
     * 获取app 版本号 versionCode ( AndroidManifest.xml)
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                return info.versionCode;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取移动设备型号
     *
     * @return 移动设备型号字符串
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The pattern \s* removes every whitespace character, not only the outer ones, so
            // "Model A 1" becomes "ModelA1".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * 获取系统SDK版本号
     *
     * @return
     */
    public static int getSdkVersion() {
        int sdkInt = 0;
        try {
            sdkInt = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sdkInt;
    }

    /**
     * 获取系统版本字符串
     *
     * @return 系统版本字符串
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @SuppressLint("NewApi")
    public static boolean hasPermission(Context context,
                                        String permission) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission(permission,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getDeviceInfoJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            String deviceId = null;
            String macString = null;
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The identifier is read only when READ_PHONE_STATE is granted; otherwise deviceId
            // stays null and the fallbacks below decide.
            if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                deviceId = telephonyManager.getDeviceId();
            }
            // The MAC address is read from the wlan0 sysfs file, with eth0 as the fallback; if
            // neither file exists, file and macString both stay null.
            FileReader file = null;
            try {
                file = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e1) {
                try {
                    file = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
            if (file != null) {
                BufferedReader bufReader = null;
                try {
                    bufReader = new BufferedReader(file, 1024);
                    macString = bufReader.readLine();
                } catch (IOException e) {
                } finally {
                    // Each close has its own try block, so a failure closing one reader still lets
                    // the other be closed.
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bufReader != null) {
                        try {
                            bufReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // When macString is null, JSONObject.put removes the key, so "mac" is missing from the
            // output rather than holding null.
            object.put("mac", macString);
            // The device_id value is chosen in this order: the telephony id, then the MAC address,
            // then Settings.Secure.ANDROID_ID when both are empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = macString;
            }
            object.put("device_id", TextUtils.isEmpty(deviceId)
                    ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    : deviceId);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Measure total RAM on the device (in MB)
     */
    public static long getTotalMemoryMb(Context context) {
        long ram = 0L;

        long kb = 0L;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader("/proc/meminfo");
            BufferedReader in = new BufferedReader(fileReader, 8192);

            // Only the first line of /proc/meminfo is read, which is the MemTotal entry; e.g.
            // "MemTotal:  3882240 kB" splits into ["MemTotal:", "3882240", "kB"].
            String memoryLine = in.readLine();
            String[] lines = memoryLine.split("\\s+");

            for (String s : lines) {
                LogUtils.logInfo(memoryLine, s + "\t");
            }

            // meminfo reports kB; convert to bytes
            kb = Integer.valueOf(lines[1]) * 1024L;

            in.close(); // cleanup after ourselves
        } catch (IOException ignored) {
        }

        // Continuing the example, 3882240 kB times 1024 is 3975413760 bytes, and dividing by
        // 1048576 gives 3791 MB. If the file cannot be read, the result is 0.
        ram = kb / 1048576; // bytes -> mb

        LogUtils.logInfo("", "总运存--->>>" + ram);
        return ram;
    }

    /**
     * 设置窗口透明度
     *
     * @param activity
     * @param alpha    透明度0-1
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The dim amount is the complement of alpha, so alpha 0.6 gives dimAmount 0.4.
        // FLAG_DIM_BEHIND makes the dimming apply to whatever lies behind the window.
        lp.dimAmount = 1.0f - alpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
