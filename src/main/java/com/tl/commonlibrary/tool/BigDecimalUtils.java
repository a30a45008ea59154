package com.tl.commonlibrary.tool;

import java.math.BigDecimal;

/**
 * 大小数点计算工具类
 */
public class BigDecimalUtils {
	/**
	 * 提供精确的加法运算。
	 *
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	public static BigDecimal add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2);//相加
	}

	public static BigDecimal add(String v1, String v2) {
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2);
	}

	/**
	 * 提供精确的减法运算。
	 *
	 * @param v1 被减数
	 * @param v2 减数
	 * @return 两个参数的差
	 */
	public static BigDecimal subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2);//相减
	}

	/**
	 * 提供精确的乘法运算。
	 *
	 * @param v1 被乘数
	 * @param v2 乘数
	 * @return 两个参数的积
	 */
	public static double multiply(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();//相乘
	}

	public static boolean isInteger(String str)//判断是否为int类型
	{
		boolean isInt = false;
		try {
			Integer t = Integer.valueOf(str);
			isInt = true;
		} catch (Exception e) {
		}
		return isInt;


	}

	public static boolean isDecimal(String s) {
		boolean ret = false;
		try {
			Double.valueOf(s);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	public static double toDouble(String s) {
		return Double.parseDouble(s);
	}

	public static int toInt(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}
}
