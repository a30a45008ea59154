package com.cn2401.tendere.toolutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date checks for the tender times, all in the picker's "yyyy-MM-dd HH:mm" form.
 */
public class DataUtils {
    public static final String FORMAT = "yyyy-MM-dd HH:mm";

    public static boolean isNullorEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static String getNowTime() {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
    }

    /**
     * True when the second time lies after the first.
     */
    public static boolean compareTime(String first, String second) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(FORMAT, Locale.getDefault());
            return df.parse(second).getTime() > df.parse(first).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * True when end lies at least gap milliseconds after start.
     */
    public static boolean compareTimeOneHour(String start, String end, long gap) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(FORMAT, Locale.getDefault());
            return df.parse(end).getTime() - df.parse(start).getTime() >= gap;
        } catch (ParseException e) {
            return false;
        }
    }
}
