package com.tl.libpay.network;

import a.b.c;
import a.b.e;
import a.b.f;
import a.b.o;
import a.b.t;
import a.b_2;

import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.beans.ABCPayBean;
import com.tl.commonlibrary.ui.beans.ABCPayResultBean;
import com.tl.commonlibrary.ui.beans.AliPayBean;
import com.tl.commonlibrary.ui.beans.AliPayResultBean;
import com.tl.commonlibrary.ui.beans.WxPayOrderInfoBean;

/**
 * Every request sends its whole payload as one string under the key DATA. Each channel has a
 * prePay and an orderInfo endpoint.
 */
public interface CommonInterfaceService {
    String DATA = "data";

    @e
    @o(a = "shop/wechat/prePay.do")
    b_2<BaseBean<WxPayOrderInfoBean>> wechatPay(@c(a = DATA) String data);

    @e
    @o(a = "shop/wechat/orderInfo.do")
    b_2<BaseBean> wechatOrderInfo(@c(a = DATA) String data);

    @f(a = "shop/alipay/prePay.do")
    b_2<BaseBean<AliPayBean>> aliPay(@t(a = DATA) String data);

    @e
    @o(a = "shop/alipay/orderInfo.do")
    b_2<BaseBean<AliPayResultBean>> aliPayResult(@c(a = DATA) String data);

    @f(a = "shop/abcpay/prePay.do")
    b_2<BaseBean<ABCPayBean>> abcPay(@t(a = DATA) String data);

    @e
    @o(a = "shop/abcpay/orderInfo.do")
    b_2<BaseBean<ABCPayResultBean>> abcPayResult(@c(a = DATA) String data);
}
