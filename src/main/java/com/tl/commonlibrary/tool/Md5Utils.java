/*
 * Turns a string into its MD5 digest written as 32 lowercase hex characters; empty or null input
 * is returned as given, and a digest failure yields an empty string.
 */
package com.tl.commonlibrary.tool;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class Md5Utils {

    /**
     * md5加密
     */
    public static String encodeMd5(String psw) {
        if(!TextUtils.isEmpty(psw)) {

            try {
                // 得到一个信息摘要器
                MessageDigest digest = MessageDigest.getInstance("MD5");

                // 每个字符只取低8位
                char[] chars = psw.toCharArray();
                byte[] bytes = new byte[chars.length];
                for (int i = 0; i < chars.length; i++) {
                    // Characters above U+00FF lose their high byte, so different strings can give
                    // the same digest.
                    bytes[i] = (byte) chars[i];
                }
                byte[] result = digest.digest(bytes);
                // buffer保存的是密文
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < result.length; i++) {
                    // Masking gives the unsigned byte value, and a single hex digit is padded, so
                    // 0x0A becomes "0a".
                    int number = result[i] & 0xff;
                    String str = Integer.toHexString(number);
                    if (str.length() == 1) {
                        buffer.append("0");
                    }
                    buffer.append(str);
                }

                psw = buffer.toString();
            } catch (Exception e) {
                System.out.println(e.toString());
                e.printStackTrace();
                return "";
            }
        }

		return psw;
    }
}
