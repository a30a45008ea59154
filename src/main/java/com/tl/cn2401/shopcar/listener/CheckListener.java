package com.tl.cn2401.shopcar.listener;

/**
 * 选择按钮状态切换接口
 */
public interface CheckListener {

    /**
     * 子项的check改变
     * @param groupPosition 所在组
     * @param childPosition 所在子项
     * @param isChecked 是否被点选
     */
    void checkChild(int groupPosition, int childPosition, boolean isChecked);

    /**
     * 组项的check的改变
     * @param groupPosition 所在组
     * @param isChecked 是否被点选
     */
    void checkGroup(int groupPosition, boolean isChecked);

}
