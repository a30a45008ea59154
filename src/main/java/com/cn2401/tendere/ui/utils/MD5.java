/*
 * Turns a string into its MD5 digest written as 32 lowercase hex characters, hashing the string's
 * UTF-8 bytes one digest byte at a time.
 */
package com.cn2401.tendere.ui.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md 5 util.
 *
 */
public class MD5 {
	public static String getMD5(String key) {
		String ret = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(key.getBytes(Charset.forName("UTF-8")));
			byte[] b = md.digest();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < b.length; i++) {
				int n = b[i];
				// Java bytes are signed, so adding 256 moves -128..-1 into 128..255; for example
				// byte -1 becomes 255 and is written as "ff".
				if (n < 0) {
					n += 256;
				}
				// pad single hex digits with a leading zero
				if (n < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(n));
			}
			ret = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// If the MD5 algorithm is missing, the trace is printed and the method returns null
			// instead of a hash.
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Writes each byte as its signed decimal value with no separator, so {1, -2} gives "1-2".
	 */
	private static String getString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			sb.append(b[i]);
		}
		return sb.toString();
	}
}
