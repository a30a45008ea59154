/*
 * Counts the characters after the first '.', so "12.340" gives 3, while "12" or an empty or null
 * string gives 0.
 */
package com.tl.commonlibrary.tool;

import android.annotation.SuppressLint;
import android.text.TextUtils;

@SuppressLint("SimpleDateFormat")
public class DecimalUtils {
    public static int countDecimalPlaces(String s) {
        int count = 0;
        if(!TextUtils.isEmpty(s)) {
            int idx = s.indexOf('.');
            if(idx >= 0){
                count = s.length() - idx - 1;
            }
        }
        return count;
    }

}
