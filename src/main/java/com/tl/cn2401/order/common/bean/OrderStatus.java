/*
 * Groups order status codes with static checks over them. The int codes cover the trade channel,
 * the impurity request, the pound ticket upload and payment, and the string codes name order
 * stages. Each is* method only compares the given int with one or two constants. Apart from these,
 * the only per-instance state is the public id and name.
 */
package com.tl.cn2401.order.common.bean;

import java.io.Serializable;

public class OrderStatus implements Serializable {

	/**
	 * 交易渠道, 0: 线上, 1: 线下.
	 */
	public static final int CHANNEL_ONLINE = 0;
	public static final int CHANNEL_OFFLINE = 1;

	/**
	 * 排杂申请状态, 0-未申请;1-申请中;2-已申请;
	 */
	private static final int IMPURITY_UN_APPLY = 0;
	private static final int IMPURITY_APPLYING = 1;
	private static final int IMPURITY_APPLIED = 2;

	/**
	 * 打磅状态, 0:未上传  1:已上传  2:已确认
	 */
	private static final int POUND_STATUS_UN_UPLOAD = 0;
	private static final int POUND_STATUS_UPLOADED = 1;
	private static final int POUND_STATUS_CONFIRMED = 2;

	/**
	 * 支付状态, 0:其他, 1:已支付, 2:已支付
	 */
	private static final int PAY_STATUS_OTHER = 0;
	/**
	 * isPaied treats both 1 and 2 as paid, while 0 and any other value are not paid.
	 */
	private static final int PAY_STATUS_PAIED = 1;
	private static final int PAY_STATUS_PAIED02 = 2;


	/**
	 * 全部.
	 */
	public static final String STATUS_ALL = "";
	/**
	 * 待打磅.
	 */
	public static final String STATUS_POUND_UN_UPLOAD = "A1";
	/**
	 * 待磅确.
	 */
	public static final String STATUS_POUND_UN_CONFIRM = "A2";
	/**
	 * 待处理.
	 */
	public static final String STATUS_PLATFORM_HANDLE = "D1";
	/**
	 * 待选择付款模式
	 */
	public static final String STATUS_PAY_MODE_SELECT = "D2";
	/**
	 * 待支付定金.
	 */
	public static final String STATUS_PAY_DEPOSIT = "D3";
	/**
	 * 待出货
	 */
	public static final String STATUS_WAITING_DELIVERY = "C1";
	/**
	 * 待收货
	 */
	public static final String STATUS_WAITING_RECEIPT = "C2";

	/**
	 * 已完成
	 */
	public static final String STATUS_FINISHED = "B1";

	/**
	 * 已取消
	 */
	public static final String STATUS_CANCELED = "B2";


	/**
	 * The only instance state: public fields set and read directly, with no checks.
	 */
	public String id;
	public String name;

	/**
	 * 打磅
	 */
	public static boolean isPoundUnUpload(int status) {
		return status == POUND_STATUS_UN_UPLOAD;
	}
	public static boolean isPoundUploaded(int status) {
		// Confirmed counts as uploaded, so status 2 returns true from both isPoundUploaded and
		// isPoundConfirmed, and status 1 only from the first.
		return status == POUND_STATUS_UPLOADED || isPoundConfirmed(status);
	}

	public static boolean isPoundConfirmed(int status) {
		return status == POUND_STATUS_CONFIRMED;
	}

	/**
	 * 排杂
	 */

	public static boolean isImpurityUnApply(int status) {
		return status == IMPURITY_UN_APPLY;
	}

	public static boolean isImpurityAppling(int status) {
		return IMPURITY_APPLYING == status;
	}

	public static boolean isImpurityApplied(int status) {
		return IMPURITY_APPLIED == status;
	}

	/**
	 * 支付
	 */
	public static boolean isPaied(int status) {
		return PAY_STATUS_PAIED == status || PAY_STATUS_PAIED02 == status;
	}

	/**
	 * 渠道
	 */
	public static boolean isOnLine(int channel) {
		// A channel value other than 0 or 1 is neither online nor offline.
		return channel == CHANNEL_ONLINE;
	}

	public static boolean isOffLine(int channel) {
		return channel == CHANNEL_OFFLINE;
	}

}
