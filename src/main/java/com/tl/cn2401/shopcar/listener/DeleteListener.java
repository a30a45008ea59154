/*
 * Callback for deleting a cart item, passing the item and a shopIsEmpty flag.
 */
package com.tl.cn2401.shopcar.listener;

import com.tl.commonlibrary.ui.beans.ShopCarBean;

/**
 * 删除按钮接口
 */
public interface DeleteListener {

    void onDeleteItemInterface(ShopCarBean.StoreBean.CartItemListBean iterator, boolean shopIsEmpty);
}
