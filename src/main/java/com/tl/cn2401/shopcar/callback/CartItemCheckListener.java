/*
 * Single callback for reporting that one store cart item was checked or unchecked.
 */
package com.tl.cn2401.shopcar.callback;

import com.tl.commonlibrary.ui.beans.ShopCarBean;

/**
 * 购物车子项选择监听器
 */

public interface CartItemCheckListener {


    void onItemCheckChanged(ShopCarBean.StoreBean.CartItemListBean childItem, boolean checked);
}
