/*
 * Outgoing request wrapper whose Data header is filled from the session's current user at
 * construction.
 */
package com.tl.commonlibrary.network.bean.base;

import java.io.Serializable;

public class RequestParam implements Serializable {
    public Data data;

    public RequestParam() {
        data = new Data();
    }
}
