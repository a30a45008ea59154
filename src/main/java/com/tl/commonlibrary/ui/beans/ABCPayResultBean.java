package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

/**
 * Package com.tl.commonlibrary.ui.beans.
 * <p>
 * 银行支付的结果
 */
public class ABCPayResultBean implements Serializable {
}
