package com.tl.commonlibrary.ui.widget;

import android.app.Activity;

/**
 * The category picker under the name some screens use; its listener hears onSelect and
 * onClose(View) for cancel.
 */
public class CategorySelectPopup extends CategoryPickerPopup {

    public interface OnSelectListener extends CategoryPickerListener {
    }

    public CategorySelectPopup(Activity context) {
        super(context);
    }

    public void setOnSelectListener(CategoryPickerListener listener) {
        setListener(listener);
    }
}
