package com.tl.cn2401.common.network;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.HttpType;

public interface HttpInterface {
    /**
     * Sends the given string as the field named data to shop/version/httpType.do.
     */
    @e
    @o(a = "shop/version/httpType.do")
    b_2<BaseBean<HttpType>> httpCheck(@c(a = "data") String data);
}
