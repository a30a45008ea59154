/*
 * Matches a whole string against a regex; a phone number here is any non-empty string of exactly
 * 11 digits.
 */
package com.tl.commonlibrary.tool;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {

    public static boolean matches(String input, String regex) {

        return Pattern.compile(regex).matcher(input).matches();
    }

    public static boolean isPhoneNumber(String tel) {
        return TextUtils.isEmpty(tel) ? false : RegexUtils.matches(tel, "\\d{11}");
    }


}
