/*
 * Catches uncaught exceptions for the whole process and, in debuggable builds, writes a text
 * report of the crash into FileCache. It then passes the exception to the handler that was the
 * default before install. The single instance is installed through install, which saves the
 * previous default. uncaughtException forwards to that saved handler on both the debuggable and
 * the non-debuggable path.
 */
package com.tl.commonlibrary.ui.exception;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.storage.cache.FileCache;
import com.tl.commonlibrary.tool.DeviceUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Replaces the default handler for all threads; the saved previous handler keeps the normal
     * crash behavior once the report is written.
     */
    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // In builds that are not debuggable no report is written; the exception goes straight to
        // the previous handler.
        if (!AppEnv.isDebuggable()) {
            defaultHandler.uncaughtException(t, e);
            return;
        }

        StringBuilder crashBuilder = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");


        crashBuilder.append("Time:    ").append(format.format(new Date(System.currentTimeMillis()))).append("\r\n\r\n");
        crashBuilder.append("Model:    ").append(AppEnv.deviceInfo).append("\r\n\r\n");
        crashBuilder.append("VersionName:    ").append(AppEnv.channel).append("\r\n\r\n");
        crashBuilder.append("VersionCode:    ").append(AppEnv.versionCode).append("\r\n\r\n");
        crashBuilder.append("SdkVersion:    ").append(DeviceUtils.getSdkVersion()+"-"+DeviceUtils.getOsVersion()).append("\r\n\r\n");
        crashBuilder.append("Crash Start  =============>").append("\r\n\r\n");

        Throwable cause = e.getCause();

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // With no cause, one trace is printed. With a cause, each throwable in the chain is
        // printed in turn. For e wrapping c1 wrapping c2 that gives three traces, and since
        // printStackTrace already includes the Caused by sections, c1 and c2 appear more than
        // once.
        if(cause == null){
            e.printStackTrace(printWriter);
        }else{
            for(cause = e; cause!=null; cause=cause.getCause()){
                cause.printStackTrace(printWriter);
                printWriter.print("\n");
            }
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();

        crashBuilder.append(writer.toString());

        try {
            writer.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        crashBuilder.append("\r\n\r\nCrash End <=============");


        // The current time in milliseconds, as a string, is the key the report is stored under.
        FileCache.open(AppEnv.context, "").write(System.currentTimeMillis()+"",
                crashBuilder.toString());



        // Forwarding last lets the previous handler run only after the report is stored.
        defaultHandler.uncaughtException(t, e);
    }
}
