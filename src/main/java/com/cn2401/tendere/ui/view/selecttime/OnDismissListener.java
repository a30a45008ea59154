/*
 * Has a single callback that takes one untyped Object, so receivers must cast it themselves.
 */
package com.cn2401.tendere.ui.view.selecttime;

/**
 * Description:弹窗消失回调
 */

public interface OnDismissListener {
    void onDismiss(Object object);
}
