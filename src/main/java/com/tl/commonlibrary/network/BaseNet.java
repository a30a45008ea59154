/*
 * Static shortcuts that pass straight to NetConfig's payload builders for the current user; the
 * no-argument versions pass null. For the map variants NetConfig turns null into an empty map, so
 * the payload still carries memberId when a user is known. getDataParamBody() hands a null
 * BaseBody to NetConfig.getDataParamBody.
 */
package com.tl.commonlibrary.network;

import com.tl.commonlibrary.network.bean.base.BaseBody;

import java.util.HashMap;

public class BaseNet {
    /**
     * Same string as NetConfig.KEY_PAGE_NUM.
     */
    public static final String KEY_PAGE = "pageNum";

    /**
     * 获取请求参数
     */
    public static String getDataParam() {
        return getDataParam(null);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParam(HashMap<String, String> value) {
        return NetConfig.getDataParam(value);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamObject() {
        return getDataParamObject(null);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamObject(HashMap<String, Object> value) {
        return NetConfig.getDataParamObject(value);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamBody() {
        return getDataParamBody(null);
    }

    /**
     * 获取请求参数
     */
    public static String getDataParamBody(BaseBody value) {
        return NetConfig.getDataParamBody(value);
    }
}
