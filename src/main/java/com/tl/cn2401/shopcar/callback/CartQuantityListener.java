/*
 * Callbacks for cart quantity steps and for a group's checkbox changes.
 */
package com.tl.cn2401.shopcar.callback;

/**
 * 数量改变监听器
 */

public interface CartQuantityListener {

    void onQuantityChanged(int groupPosition, int childPosition, boolean add);

    void onCheckedChanged(int groupPosition, boolean checked);
}
