/*
 * Single-method callback that receives only the int index of the selected item.
 */
package com.cn2401.tendere.ui.view.selecttime;

public interface OnItemSelectedListener{
    void onItemSelected(int index);
}
