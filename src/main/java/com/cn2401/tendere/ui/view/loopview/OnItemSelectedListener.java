/*
 * Callback given the int index of the item a LoopView reports as selected.
 */
package com.cn2401.tendere.ui.view.loopview;

public interface OnItemSelectedListener{
    void onItemSelected(int index);
}
