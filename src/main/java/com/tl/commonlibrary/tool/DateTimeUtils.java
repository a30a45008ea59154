/*
 * Formats the current time as text and swaps today's date prefix for a word; each call builds its
 * own SimpleDateFormat, so no formatter instance is shared.
 */
package com.tl.commonlibrary.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    private static final String pattern = "yyyy-MM-dd HH:mm:ss";
    private static final String detailedPattern = "yyyy-MM-dd";

    public static final String getNowTimeText() {//获取当前时间并用制定时间格式转化为字符串

        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);    //小时=HH，分钟=mm
        String date = sDateFormat.format(new Date(System.currentTimeMillis()));
        String today = getToday();
        // Both strings come from the current time, so the prefix normally matches, giving e.g. "今天
        // 14:05:09".
        if (date.indexOf(today) != -1) {
            date = date.replace(today, "今天");
        }
        return date;
    }

    /**
     * 获取当前yyyy-MM-dd格式的日期字符串
     */
    public static final String getToday(){
        return new SimpleDateFormat(detailedPattern).format(new Date(System.currentTimeMillis()));
    }
}
