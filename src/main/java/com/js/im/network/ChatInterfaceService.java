package com.js.im.network;

import a.b.c;
import a.b.e;
import a.b.o;
import a.b_2;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.CityBean;
import com.tl.commonlibrary.ui.beans.CustomerServiceNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request sends its parameters packed into one form field named "data", so callers go
 * through Net, which builds that string.
 */
public interface ChatInterfaceService {
    @o(a = "shop/customService/getWorkTime")
    @e
    b_2<BaseBean<CustomerServiceNoticeBean>> getCustomerServiceNotice(@c(a = "data") String data);

    /**
     * The history request carries both phone numbers inside that single data string, as
     * Net.getChatHistory builds it.
     */
    @o(a = "shop/customService/recordList.do")
    @e
    b_2<BaseBean<ArrayList<ChatMessage>>> getChatHistory(@c(a = "data") String data);


    /**
     * 极光注册
     */
    @o(a = "shop/publicBase/addJiguangRegistrationId.do")
    @e
    b_2<BaseBean> registerJPushToServer(@c(a = "data") String data);

    /**
     * 极光取消注册
     */
    @o(a = "shop/publicBase/delJiguangRegistrationId.do")
    @e
    b_2<BaseBean> unRegisterJPushToServer(@c(a = "data") String data);

    /**
     * 获取地址列表
     */
    @o(a = "shop/area/findList.do")
    @e
    b_2<BaseBean<List<CityBean>>> getAddressList(@c(a = "data") String data);

}
