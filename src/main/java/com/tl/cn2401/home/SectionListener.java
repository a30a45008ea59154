/*
 * Callback through which home sections report a finished load and its success.
 */
package com.tl.cn2401.home;

/**
 * 首页主控component层级的监听者
 **/
public interface SectionListener {
    void onSectionLoaded(int index, boolean success);
}
