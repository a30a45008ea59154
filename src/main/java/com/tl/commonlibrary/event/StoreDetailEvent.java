/*
 * Parses a JSON string from the page script into a StoreJsBean that subscribers read through
 * getStoreBean.
 */
package com.tl.commonlibrary.event;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tl.commonlibrary.ui.beans.StoreJsBean;

/**
 * 详情页面用于js更新店铺信息的事件
 */

public class StoreDetailEvent extends BaseEvent {

    /**
     * 店铺信息对象
     */
    private StoreJsBean storeBean;

    public StoreJsBean getStoreBean() {
        return storeBean;
    }

    public StoreDetailEvent(String params) {
        super(EVENT_STORE_DETAIL);

        // A null or empty string skips parsing and leaves storeBean null, so readers must handle
        // null.
        if (!TextUtils.isEmpty(params)) {
            Gson gson = new Gson();
            storeBean = gson.fromJson(params, StoreJsBean.class);
        }
    }


}
