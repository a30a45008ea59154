package com.tl.cn2401.order.seller.edit;

import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 订单编辑Activity的基类
 */
public abstract class BaseOrderEditActivity extends BaseFragmentActivity {
    /**
     * 商品删除事件
     */
    public abstract void onGoodsDelete(OrderDetail orderDetail);
}
