package com.js.im.network;

import a.b_2;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.CustomerServiceNoticeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Net extends BaseNet {

    /**
     * Built once when the class loads and shared by every static method here.
     */
    public final static ChatInterfaceService service =
            NetManager.get().create(ChatInterfaceService.class);


    /**
     * 获取客服工作时间
     */
    public static b_2 getCustomerServiceNotice(RequestListener<BaseBean<CustomerServiceNoticeBean>> listener) {
        b_2 call = service.getCustomerServiceNotice(getDataParam());
        call.a(new RequestCallBack(listener));
        return call;
    }


    /**
     * 获取聊天记录
     *
     * @param mobile    用户电话
     * @param csMobile  客服电话
     */
    public static b_2 getChatHistory(String mobile, String csMobile, RequestListener<BaseBean<ArrayList<ChatMessage>>> listener) {
        Map<String, String> map = new HashMap<>();
        // Appending "" means a null number is sent as the text "null" instead of a null map value.
        map.put("csMobile", csMobile + "");
        map.put("mobile", mobile + "");
        b_2 call = service.getChatHistory(getDataParam(map));
        call.a(new RequestCallBack(listener));
        return call;
    }

    /**
     * 极光注册
     */
    public static b_2 registerJPushToServer(String registrationId, RequestListener<BaseBean> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("registrationId", registrationId);
        b_2 call = service.registerJPushToServer(getDataParamObject(map));
        // Only registration passes foreground(false) to its callback; the other requests keep
        // RequestCallBack's default.
        call.a(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 极光取消注册
     */
    public static b_2 unRegisterJPushToServer(RequestListener<BaseBean> listener) {
        // Unlike registration, no registration id is put in the payload; only the base data
        // parameter is sent.
        b_2 call = service.unRegisterJPushToServer(getDataParamObject());
        call.a(new RequestCallBack(listener));
        return call;
    }


}
