package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 阿里支付的支付结果
 */
public class AliPayResultBean implements Serializable {
}
