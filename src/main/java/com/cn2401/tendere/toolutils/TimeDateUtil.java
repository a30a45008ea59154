package com.cn2401.tendere.toolutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing of the server's date strings and formatting of countdowns.
 */
public class TimeDateUtil {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Brings a server date to "yyyy-MM-dd HH:mm:ss": epoch milliseconds are formatted, slashes
     * become dashes and a time without seconds gets ":00".
     */
    public static String dateFormat(String date) {
        if (date == null) {
            return "";
        }
        String s = date.trim();
        if (s.matches("\\d{10,}")) {
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date(Long.parseLong(s)));
        }
        s = s.replace('/', '-');
        if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
            s = s + ":00";
        }
        return s;
    }

    /**
     * The time in milliseconds, or 0 when the text does not match the format.
     */
    public static long stringToLong(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * "days:hours:minutes:seconds" of a duration, e.g. 90061000 ms gives "1:1:1:1".
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return days + ":" + hours + ":" + minutes + ":" + seconds;
    }
}
