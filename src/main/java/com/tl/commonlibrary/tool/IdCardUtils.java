/*
 * Checks and masks identity-card and bank-card numbers. isValidIdCard requires 18 characters, then
 * runs four checks in order and stops at the first failure: the digit pattern, the two-digit area
 * prefix against areaCodes, a strict parse of the eight birth-date characters, and a weighted
 * checksum on the last character. The bank-card check computes a Luhn digit from the first 18 of
 * 19 digits and compares it with the last one.
 */
package com.tl.commonlibrary.tool;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class IdCardUtils {


    /**
     * 身份证号掩码
     *
     * @param name
     * @return
     */
    public static String maskMiddle(String name) {
        // Null, empty and strings of seven characters or fewer come back unchanged. For example,
        // "12345678" keeps its first 3 and last 4 characters and becomes "123****5678".
        if (!TextUtils.isEmpty(name) && name.length() > 7) {
            int begin = 3;
            int end = name.length() - 4;
            StringBuilder builder = new StringBuilder();
            builder.append(name.substring(0, begin));
            builder.append("****");
            builder.append(name.substring(end, name.length()));
            name = builder.toString();
        }
        return name;
    }

    /**
     * 计算double的小数位
     *
     * @param doubleStr
     * @return
     */
    public static int countDecimalPlaces(String doubleStr) {
        if (TextUtils.isEmpty(doubleStr)) {
            return 0;
        }
        int index = doubleStr.indexOf('.');
        if (index < 0) {
            return 0;
        } else {
            // Counts the characters after the first dot, trailing zeros included: "3.140" has its
            // dot at index 1 and length 5, which gives 3.
            return doubleStr.length() - index - 1;
        }
    }


    private static int[] checksumWeights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static String[] checksumChars = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
    private static String[] areaCodes = new String[]{"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    public static boolean isValidIdCard(String idCardNo) {
        if ((idCardNo == null) || (idCardNo.length() != 18)) {
            return false;
        } else if (matchesIdPattern(idCardNo)
                && isValidAreaCode(idCardNo.substring(0, 2))
                && isValidBirthDate(idCardNo.substring(6, 14))
                && hasValidChecksum(idCardNo)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean matchesIdPattern(String idCardNo) {
        return Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([\\d|x|X]{1})$", idCardNo);
    }

    public static boolean isValidAreaCode(String areaCode) {
        for (String temp : areaCodes) {
            if (temp.equals(areaCode)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidBirthDate(String yyyyMMdd) {
        if (yyyyMMdd == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // DateFormat.parse(String) may stop before the end of the text, so this exact-length check
        // rejects input with extra characters. setLenient(false) then rejects impossible dates
        // such as month 13.
        if (yyyyMMdd.trim().length() != format.toPattern().length()) {
            return false;
        }
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean hasValidChecksum(String idCardNo) {
        if (idCardNo.length() != 18) {
            return false;
        } else {
            char[] idCardNoChar = idCardNo.toCharArray();
            int[] idNoWithoutChecksum = new int[idCardNoChar.length - 1];
            for (int i = 0; i < idCardNoChar.length - 1; i++) {
                // Each of the first 17 characters must be a digit, otherwise parseInt throws
                // NumberFormatException; isValidIdCard guarantees this by running the pattern
                // check first.
                idNoWithoutChecksum[i] = Integer.parseInt(idCardNoChar[i] + "");
            }
            String calculatedChecksum = computeChecksum(idNoWithoutChecksum);
            String givenChecksum = idCardNoChar[idCardNoChar.length - 1] + "";
            // Only a lowercase "x" needs converting, so that it can match the "X" entry of
            // checksumChars.
            if (givenChecksum.equals("x")) {
                givenChecksum = givenChecksum.toUpperCase();
            }
            if (!calculatedChecksum.equals(givenChecksum)) {
                return false;
            }
            return true;
        }
    }

    public static String computeChecksum(int[] idNoWithoutChecksum) {
        int sum = 0;
        for (int i = 0; i < checksumWeights.length; i++) {
            sum += checksumWeights[i] * idNoWithoutChecksum[i];
        }
        // The remainder, 0 to 10, indexes checksumChars directly; e.g. a weighted sum of 101
        // leaves 2, which picks "X".
        int mod = sum % 11;
        return checksumChars[mod];
    }

    /**
     * 判断19位银行卡号
     *
     * @return
     */
    public static boolean isValidBankCard(String bankCardNum) {
        if (bankCardNum == null || bankCardNum.length() != 19) {
            return false;
        }
        String bankCardId = bankCardNum.substring(0, bankCardNum.length() - 1);
        // 'N' means the 18-character prefix was empty or not all digits.
        char newBankNo = calculateLuhnCheckDigit(bankCardId);
        if (newBankNo == 'N') {
            return false;
        }
        if (bankCardNum.charAt(bankCardNum.length() - 1) == newBankNo) {
            return true;
        }
        return false;
    }

    /**
     * 使用Luhn算法计算校验位，如果无法计算，则返回N
     *
     * @param maskNum 不含校验位的卡号
     * @return 校验位
     */
    public static char calculateLuhnCheckDigit(String maskNum) {
        if (maskNum == null || maskNum.trim().length() == 0
                || !maskNum.matches("\\d+")) {
            return 'N';
        }

        maskNum = maskNum.trim();
        char[] numCharArray = maskNum.toCharArray();
        int sum = 0;
        int numI;
        // Doubling starts with the rightmost payload digit at position 0, because the check digit
        // will sit to its right. A doubled value above 9 has its digits added, so 8 becomes 16 and
        // then 7.
        for (int i = numCharArray.length - 1, position = 0; i >= 0; i--, position++) {
            numI = numCharArray[i] - '0';
            if (position % 2 == 0) {
                numI *= 2;
                numI = numI / 10 + numI % 10;
            }
            sum += numI;
        }
        // Example for the payload "12": 2 doubles to 4, adding 1 gives 5, so the check digit is 10
        // - 5 = 5. A sum ending in 0 yields '0'.
        sum = sum % 10;
        if (sum != 0) {
            sum = 10 - sum;
        }
        return (char) (sum + '0');
    }
}
