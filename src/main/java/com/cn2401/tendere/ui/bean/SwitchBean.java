package com.cn2401.tendere.ui.bean;

import com.cn2401.tendere.ui.base.BaseBean;

/**
 * Answer of app/apply/add.do (registering for a lot); only the header is read.
 */
public class SwitchBean extends BaseBean {
}
