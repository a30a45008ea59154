/*
 * Holds the paging position and the filters of an order-list query: free text, order type, pay
 * mode, a status string for online pay, and pay, deliver and receipt codes for credit orders.
 * Paging starts at page 1 with 10 records per page. nextPage moves forward, while resetPage and
 * isFirstPage work against page 1. filterChanged copies another request's filters into this one
 * and goes back to page 1. Being Serializable, an instance can be put into an intent or bundle.
 */
package com.tl.cn2401.order.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class OrderListRequestBean implements Serializable {

	/**
	 * 付款模式, 0:线上支付, 1:赊销.
	 */
	public static final int PAY_MODE_FULL = 0;
	/**
	 * payMode holds one of these two values, and isPayModeFull tests for the first.
	 */
	public static final int PAY_MODE_CREDIT = 1;

	/**
	 * 赊销
	 */
	/**
	 * 付款状态, -1:全部 0:未付款, 1:部分付款, 2:全部付款
	 */
	public static final int CREDIT_PAY_STATUS_ALL = -1;
	/**
	 * All three credit groups use the same scale, with -1 meaning no filtering by that status,
	 * which the isCredit...StatusAll methods test for; the matching fields start at 0, not at -1,
	 * until they are set.
	 */
	public static final int CREDIT_PAY_STATUS_NO = 0;
	public static final int CREDIT_PAY_STATUS_PART = 1;
	public static final int CREDIT_PAY_STATUS_FINISHED = 2;
	/**
	 * 出货状态, -1:全部 0:未出货, 1:部分出货, 2:全部出货
	 */
	public static final int CREDIT_DELIVER_STATUS_ALL = -1;
	public static final int CREDIT_DELIVER_STATUS_NO = 0;
	public static final int CREDIT_DELIVER_STATUS_PART = 1;
	public static final int CREDIT_DELIVER_STATUS_FINISHED = 2;
	/**
	 * 提货状态, -1:全部 0:未提货, 1:部分提货, 2:全部提货
	 */
	public static final int CREDIT_RECEIPT_STATUS_ALL = -1;
	public static final int CREDIT_RECEIPT_STATUS_NO = 0;
	public static final int CREDIT_RECEIPT_STATUS_PART = 1;
	public static final int CREDIT_RECEIPT_STATUS_FINISHED = 2;

	/**
	 * 当前页, 默认第一页
	 */
	private int pageNum = 1;

	/**
	 * 每页记录条数, 默认一页10条记录
	 */
	private int pageSize = 10;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 订单类型, -1:全部, 0:现货, 1:竞拍
	 */
	private int orderType = -1;

	/**
	 * 付款模式, 0:线上支付, 1:赊销.
	 */
	private int payMode;

	/**
	 * 线上支付
	 */
	/**
	 * 全款支付状态：“D2”：待选择，“D3”：待支付，“C1”：已支付，“B2”：已取消
	 */
	private String fullStatus;
	@Deprecated
	private long memberId;


	/**
	 * 赊销
	 */
	/**
	 * 付款状态, -1:全部 0:未付款, 1:部分付款, 2:全部付款
	 */
	private int creditPayStatus;

	/**
	 * 出货状态, -1:全部 0:未出货, 1:部分出货, 2:全部出货
	 */
	private int creditDeliverStatus;

	/**
	 * 提货状态, -1:全部 0:未提货, 1:部分提货, 2:全部提货
	 */
	private int creditReceiptStatus;


	public boolean isPayModeFull() {
		return payMode == PAY_MODE_FULL;
	}

	/**
	 * Sets online pay mode and overwrites text, status string and page in one call, but leaves
	 * orderType and the credit statuses as they were; passing pageNum 1 starts the query over.
	 */
	public void setPayModeFull(String content, String fullStatus, int pageNum) {
		this.payMode = PAY_MODE_FULL;
		this.content = content;
		this.fullStatus = fullStatus;
		this.pageNum = pageNum;
	}

	/**
	 * Takes the filter (text, pay mode, statuses) of another request and starts again at page 1.
	 */
	public void filterChanged(OrderListRequestBean filter) {
		// Fields are copied one by one, and pageSize is not among them, so this request keeps its
		// own page size.
		this.content = filter.content;
		this.orderType = filter.orderType;
		this.payMode = filter.payMode;
		this.fullStatus = filter.fullStatus;
		this.creditPayStatus = filter.creditPayStatus;
		this.creditDeliverStatus = filter.creditDeliverStatus;
		this.creditReceiptStatus = filter.creditReceiptStatus;
		// Results under a new filter start over, so a request that was on page 3 next asks for
		// page 1.
		resetPage();
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getPageNum() {
		return pageNum;
	}

	/**
	 * No range check; the value goes into the request as given.
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void resetPage() {
		this.pageNum = 1;
	}


	public boolean isFirstPage() {
		return pageNum == 1;
	}


	/**
	 * There is no upper bound here; the caller decides when no pages are left.
	 */
	public void nextPage() {
		this.pageNum ++;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getContent() {
		return content;
	}

	public int getPayMode() {
		return payMode;
	}

	/**
	 * A null and an empty fullStatus both count as no status.
	 */
	public boolean hasFullStatus() {

		return !TextUtils.isEmpty(fullStatus);
	}

	public String getFullStatus() {
		return fullStatus;
	}

	public boolean isCreditPayStatusAll() {

		return creditPayStatus == CREDIT_PAY_STATUS_ALL;
	}

	public int getCreditPayStatus() {
		return creditPayStatus;
	}

	public void setCreditPayStatus(int creditPayStatus) {
		this.creditPayStatus = creditPayStatus;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}


	public void setFullStatus(String fullStatus) {
		this.fullStatus = fullStatus;
	}

	public boolean isCreditDeliverStatusAll() {
		return creditDeliverStatus == CREDIT_DELIVER_STATUS_ALL;
	}

	public int getCreditDeliverStatus() {
		return creditDeliverStatus;
	}

	public void setCreditDeliverStatus(int creditDeliverStatus) {
		this.creditDeliverStatus = creditDeliverStatus;
	}

	public boolean isCreditReceiptStatusAll() {
		return creditReceiptStatus == CREDIT_RECEIPT_STATUS_ALL;
	}

	public int getCreditReceiptStatus() {
		return creditReceiptStatus;
	}

	public void setCreditReceiptStatus(int creditReceiptStatus) {
		this.creditReceiptStatus = creditReceiptStatus;
	}
}
