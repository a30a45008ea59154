/*
 * Generic envelope for a backend response: a string code, a message and a typed payload, with
 * checks of the code for success and for an expired token.
 */
package com.tl.commonlibrary.network.bean.base;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 描述 与后台返回数据对应的基础Data
 */
public class BaseBean<T> implements Serializable {
    public static final String SUCCESS = "0";
    public static final String TOKEN_INVALID = "101";

    /**
     * 错误码
     */
    public String code;
    /**
     * 异常信息
     */
    public String msg;
    /**
     * 返回的数据
     */
    public T data;

    /**
     * 请求是否成功
     *
     * @return true 请求成功 false 请求失败
     */
    public boolean isSuccessful() {
        // A null or empty code counts as failure; only "0" means success.
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            return SUCCESS.equalsIgnoreCase(code);
        }
    }

    /**
     * token已过期
     *
     * @return true token已过期 false token未过期
     */
    public boolean isTokenInvalid() {
        // Only "101" marks the token as invalid; a null or empty code gives false.
        if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            return TOKEN_INVALID.equals(code);
        }
    }
}
