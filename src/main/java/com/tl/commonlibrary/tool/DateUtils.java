/*
 * Produces strings for the current time; the date-time form replaces its yyyy-MM-dd part, found by
 * calling getCurrentDate, with "今天", so callers get "今天 HH:mm:ss".
 */
package com.tl.commonlibrary.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 获取当前日期时间
     *
     * @return
     */
    public final static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        String date=getCurrentDate();
        if (str.indexOf(date)!=-1) {
            str=str.replace(date,"今天");
        }
        return str;
    }

    /**
     * A new SimpleDateFormat is created per call, so no formatter instance is shared between
     * threads.
     */
    public final static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

}
