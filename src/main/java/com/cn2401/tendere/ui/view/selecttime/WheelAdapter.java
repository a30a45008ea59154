/*
 * Generic item source with indexed lookup, an item count, and reverse lookup of an item's
 * position.
 */
package com.cn2401.tendere.ui.view.selecttime;

/**
 * Adapter抽象类
 */
public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T o);//某项在列表中的位置
}
