/*
 * Carries the WeChat authorization code from WXEntryActivity to event bus subscribers.
 */
package com.tl.cn2401.wxapi;

import java.io.Serializable;

public class WXLoginEvent implements Serializable {
    private String code;

    public WXLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
