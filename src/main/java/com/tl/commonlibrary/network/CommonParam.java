/*
 * One-method interface that supplies a common parameter string; RequestInterceptor takes an
 * instance in its constructor.
 */
package com.tl.commonlibrary.network;

/**
 * 公共参数接口
 */
public interface CommonParam {
    String getCommonParam();
}
