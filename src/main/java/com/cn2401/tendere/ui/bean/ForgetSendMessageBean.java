package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

/**
 * Answer of the SMS code request of the forgotten-password screen; only the header is read.
 */
public class ForgetSendMessageBean extends BaseBean {
}
