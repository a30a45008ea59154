/*
 * Base request body that fills memberId from the current session when the object is constructed,
 * not when it is sent.
 */
package com.tl.commonlibrary.network.bean.base;

import com.tl.commonlibrary.ui.session.UserSession;

import java.io.Serializable;

public class BaseBody implements Serializable {
    //用户编号
    public long memberId = UserSession.getCurrentUserId();
}
