/*
 * Turns an order's raw status codes into boolean checks: sales channel, payment, pound-slip
 * upload, impurity application and the string order-status codes. Each check compares its argument
 * with private or public constants. The String checks call equals on the constant, so a null
 * status gives false. Instances carry only a name and id pair, and the class is Serializable.
 */
package com.tl.auction.common.order;

import java.io.Serializable;

/**
 * 订单状态相关
 */
public class OrderStatus implements Serializable {
    public static final int CHANNEL_ONLINE = 0; // 线上
    public static final int CHANNEL_OFFLINE = 1;// 线下

    private static final int PAY_STATUS_OTHER = 0;// 未支付或未结算
    private static final int PAY_STATUS_PAIED = 1;// 已支付
    private static final int PAY_STATUS_PAIED02 = 2;// 已结算

    private static final int POUND_STATUS_UN_UPLOAD = 0;//未上传磅单
    private static final int POUND_STATUS_UPLOADED = 1;// 已上传磅单（未确认）
    private static final int POUND_STATUS_CONFIRMED = 2;// 已确认磅单

    public static final String STATUS_ALL = "";// 全部
    public static final String STATUS_POUND_UN_UPLOAD = "A1";// 未上传磅单
    public static final String STATUS_WAITING_DELIVERY = "C1";// 待发货
    public static final String STATUS_POUND_UN_CONFIRM = "A2";// 未确认磅单
    public static final String STATUS_WAITING_RECEIPT = "C2";// 待收货
    public static final String STATUS_PLATFORM_HANDLE = "D1";// 平台确认中
    public static final String STATUS_PAY_MODE_SELECT = "D2";// 支付方式选择
    public static final String STATUS_PAY_DEPOSIT = "D3";// 待支付首笔款项
    public static final String STATUS_FINISHED = "B1";// 已完成
    public static final String STATUS_CANCELED = "B2";// 已取消

    private static final int IMPURITY_UN_APPLY = 0;// 杂质未申请
    private static final int IMPURITY_APPLYING = 1;// 杂质申请中
    private static final int IMPURITY_APPLIED = 2;// 杂质已申请

    public static boolean statusPoundUnUpload(String status) {
        return STATUS_POUND_UN_UPLOAD.equals(status);
    }

    public static boolean statusPoundWaitingDelivery(String status) {
        return STATUS_WAITING_DELIVERY.equals(status);
    }

    public static boolean statusPoundUnConfirm(String status) {
        return STATUS_POUND_UN_CONFIRM.equals(status);
    }

    public static boolean statusPoundWaitingReceipt(String status) {
        return STATUS_WAITING_RECEIPT.equals(status);
    }

    /**
     * Confirmed counts as uploaded: pound 1 or 2 gives true, and 0 gives false.
     */
    public static boolean isPoundUploaded(int pound) {
        return pound == POUND_STATUS_UPLOADED || isPoundConfirmed(pound);
    }

    public static boolean isPoundConfirmed(int pound) {
        return pound == POUND_STATUS_CONFIRMED;
    }

    public static boolean isPoundUnUpload(int pound) {
        return pound == POUND_STATUS_UN_UPLOAD;
    }

    public static boolean isImpurityApplied(int impurity) {
        return IMPURITY_APPLIED == impurity;
    }

    public static boolean isImpurityAppling(int impurity) {
        return IMPURITY_APPLYING == impurity;
    }

    public static boolean isImpurityUnApply(int impurity) {
        return impurity == IMPURITY_UN_APPLY;
    }

    public static boolean isOffLine(int channel) {
        return channel == CHANNEL_OFFLINE;
    }

    public static boolean isOnLine(int channel) {
        return channel == CHANNEL_ONLINE;
    }

    /**
     * Both paid (1) and settled (2) count as paid; 0 or any other value gives false.
     */
    public static boolean isPaied(int paied) {
        return PAY_STATUS_PAIED == paied || PAY_STATUS_PAIED02 == paied;
    }

    /**
     * These two instance fields are the only serialized state, because every constant is static.
     */
    public String name;
    public String id;
}
