package com.tl.commonlibrary.tool;

import android.util.Log;

import com.tl.commonlibrary.AppEnv;

public class LogUtils {

    /**
     * 打印info级别日志
     *
     * @param tag
     * @param msg
     */
    public static void logInfo(String tag, String msg) {
        if (AppEnv.isDebuggable() && msg != null) {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印error级别日志
     *
     * @param tag
     * @param msg
     */
    public static void logError(String tag, String msg) {
        if (AppEnv.isDebuggable() && msg != null) {
            Log.e(tag, msg);
        }
    }

    /**
     * 打印warn级别日志
     *
     * @param tag
     * @param msg
     */
    public static void logWarn(String tag, String msg) {
        if (AppEnv.isDebuggable() && msg != null) {
            Log.w(tag, msg);
        }
    }

    /**
     * 打印debug级别日志
     *
     * @param tag
     * @param msg
     */
    public static void logDebug(String tag, String msg) {
        if (AppEnv.isDebuggable() && msg != null) {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印Verbose级别日志
     *
     * @param tag
     * @param msg
     */
    public static void logVerbose(String tag, String msg) {
        if (AppEnv.isDebuggable() && msg != null) {
            Log.v(tag, msg);
        }
    }


}
