/*
 * Static helpers that read device and app facts such as screen metrics, package version, model,
 * API level and total RAM, and that act on the platform: converting between dp, px and sp from the
 * display metrics, opening the dialer, and dimming a window. The version getters fall back to a
 * fixed text or 0 when the context is null or the package lookup fails.
 */
package com.tl.commonlibrary.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * SystemUtils
 */
public class SystemUtils {

    /**
     * dp转px
     */
    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转sp
     */
    public static int pxToSp(int px, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding, e.g. 31 px at scaled density 3 gives 10.33 + 0.5 = 10.83, truncated to 11
        // sp.
        return (int) (px / scaledDensity + 0.5f);
    }

    /**
     * 获取屏幕分辩率
     *
     * @param act
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);

        return metrics;
    }

    public static void callPhone(final Context context, final String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + phoneNumber));
        // ACTION_DIAL only opens the dialer with the number filled in; NEW_TASK lets a
        // non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {

        String version = "unkown";

        if (context != null) {

            PackageManager packageManager = context.getPackageManager();

            PackageInfo packInfo = null;

            try {

                packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                version = packInfo.versionName;

            } catch (NameNotFoundException e) {

                e.printStackTrace();

            }
        }
        return version;
    }

    public static int getVersionCode(Context context) {

        int version = 0;

        if (context != null) {

            PackageManager packageManager = context.getPackageManager();

            PackageInfo packInfo = null;

            try {

                packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

                version = packInfo.versionCode;

            } catch (NameNotFoundException e) {

                e.printStackTrace();

            }
        }
        return version;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;

        // Removes every whitespace character, so "ab cd" becomes "abcd"; a null model gives an
        // empty string.
        model = (model == null) ? "" : model.trim().replaceAll("\\s*", "");

        return model;
    }

    /**
     * 获取android版本号
     */
    public static int getSdkVersion() {
        int ver = 0;

        try {
            ver = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return ver;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机内存
     */
    public static long getTotalMemoryMb(Context context) {
        long ret = 0;

        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // The first line of /proc/meminfo gives total memory in kB, e.g. "MemTotal: 3882000
            // kB" splits into three tokens with the number at index 1.
            String str2 = localBufferedReader.readLine();// 读meminfo第一行，系统总内存大小
            String[] arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                LogUtils.logInfo(str2, num + "\t");

            }

            // Multiplying the kB count by 1024 as a long gives bytes, so 3882000 kB becomes
            // 3975168000 bytes.
            long initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte

            ret = initial_memory;
            localBufferedReader.close();

        } catch (IOException e) {
        }

        LogUtils.logInfo("", "总运存--->>>" + ret / (1024 * 1024));
        // Bytes become MB by integer division, 3975168000 / 1048576 = 3791; a read failure leaves
        // 0.
        ret = ret / (1024 * 1024);

        return ret;
    }

    public static void setWindowAlpha(Activity context, float alpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        // The dim amount is the complement of alpha, e.g. 0.7 gives 0.3, and it only takes effect
        // once FLAG_DIM_BEHIND is added below.
        lp.dimAmount = 1.0F - alpha;
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }
}
