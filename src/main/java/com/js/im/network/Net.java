/*
 * Wraps the chat endpoints as static calls. Each method builds the single "data" form value with
 * helpers inherited from BaseNet, then passes it to the shared service. It starts the request
 * asynchronously, wrapping the caller's listener in a RequestCallBack, and returns the Call.
 */
package com.js.im.network;

import retrofit2.Call;

import com.tl.commonlibrary.network.BaseNet;
import com.tl.commonlibrary.network.NetManager;
import com.tl.commonlibrary.network.RequestCallBack;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ChatMessage;
import com.tl.commonlibrary.ui.beans.CustomerServiceNoticeBean;

import java.util.ArrayList;
import java.util.HashMap;

public class Net extends BaseNet {

    /**
     * Created once when the class loads and shared by every method below.
     */
    public final static ChatInterfaceService service =
            NetManager.get().create(ChatInterfaceService.class);


    /**
     * 获取客服工作时间
     */
    public static Call getCustomerServiceNotice(RequestListener<BaseBean<CustomerServiceNoticeBean>> listener) {
        // No extra fields are sent, so the no-argument helper builds the data value.
        Call call = service.getCustomerServiceNotice(getDataParam());
        // enqueue returns at once, so the Call is handed back before any response arrives.
        call.enqueue(new RequestCallBack(listener));
        return call;
    }


    /**
     * 获取聊天记录
     *
     * @param mobile    用户电话
     * @param csMobile  客服电话
     */
    public static Call getChatHistory(String mobile, String csMobile, RequestListener<BaseBean<ArrayList<ChatMessage>>> listener) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with an empty string means a null phone number is sent as the text "null"
        // rather than left out.
        map.put("csMobile", csMobile + "");
        map.put("mobile", mobile + "");
        // This String map goes through getDataParam, while the registration calls use an Object
        // map with getDataParamObject.
        Call call = service.getChatHistory(getDataParam(map));
        call.enqueue(new RequestCallBack(listener));
        return call;
    }

    /**
     * 极光注册
     */
    public static Call registerJPushToServer(String registrationId, RequestListener<BaseBean> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("registrationId", registrationId);
        Call call = service.registerJPushToServer(getDataParamObject(map));
        // Only this request switches foreground off on its callback; the others keep the
        // callback's default.
        call.enqueue(new RequestCallBack(listener).foreground(false));
        return call;
    }

    /**
     * 极光取消注册
     */
    public static Call unRegisterJPushToServer(RequestListener<BaseBean> listener) {
        // Unregistering sends no registration id, only what getDataParamObject() builds with no
        // arguments.
        Call call = service.unRegisterJPushToServer(getDataParamObject());
        call.enqueue(new RequestCallBack(listener));
        return call;
    }


}
