/*
 * Holds one advertisement slot: an image address, a target link and a login flag. The link getter
 * turns relative paths into full addresses.
 */
package com.tl.commonlibrary.ui.beans;

import android.text.TextUtils;

import com.tl.commonlibrary.network.NetConfig;

import java.io.Serializable;

/**
 * 应用广告位
 */
public class AdBean implements Serializable {
    public AdBean() {
    }

    private String imgUrl;

    private String url;

    private int needLogin;

    /**
     * A non-empty link containing "http" is returned unchanged. Anything else gets
     * NetConfig.API_URL_H5 put in front, so "a/vip.html" becomes that base followed by
     * "a/vip.html".
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            return url;
        } else {
            return NetConfig.API_URL_H5 + url;
        }
    }

    /**
     * This is a plain substring test on the raw field, so a null link gives false.
     */
    public boolean isVip(){
        if(url != null && url.contains("vip.html")){
            return true;
        }
        return false;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Only the value 1 means login is required.
     */
    public boolean isNeedLogin() {
        return needLogin == 1;
    }
}
