/*
 * Error value that RequestCallBack gives to listeners: a code and a msg, plus predicates that each
 * compare code with one fixed string. A null code makes every equality predicate false and
 * isTokenValid true.
 */
package com.tl.commonlibrary.network;

import com.tl.commonlibrary.network.bean.base.BaseBean;

public class ErrorResponse {
    //查找文件失败编码
    private static final String ERROR_NO_FIND_FILE = "300005";
    private static final String ERROE_OPERATOR_USER = "300030";
    private static final String ERROR_IMPURITY_CHANGED = "300036";
    //报价或订单已过期
    private static final String ERROR_OUTDATED = "300040";

    /**
     * 错误信息
     */
    public String msg;

    /**
     * 响应码
     */
    public String code;

    /**
     * 查找文件失败
     *
     * @return 是否失败
     */
    public boolean notFindFile() {
        return ERROR_NO_FIND_FILE.equals(code);
    }

    public boolean impurityChanged(){
        return ERROR_IMPURITY_CHANGED.equals(code);
    }

    /**
     * 业务失败响应码
     */
    public boolean businessFailed(){
        // "200" is the same body code as RequestCallBack.FAILED_BUSINESS, not an HTTP success
        // status.
        return "200".equals(code);
    }

    /**
     * 报价或订单已过期
     */
    public boolean isOutdated() {
        return ERROR_OUTDATED.equals(code);
    }

    /**
     * 登录未过期（不是 token 失效）
     */
    public boolean isTokenValid() {
        return !BaseBean.TOKEN_INVALID.equals(code);
    }

    public boolean operatorUser(){
        return ERROE_OPERATOR_USER.equals(code);
    }
}
