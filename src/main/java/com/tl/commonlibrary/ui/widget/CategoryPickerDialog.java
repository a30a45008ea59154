package com.tl.commonlibrary.ui.widget;

import android.app.Activity;

/**
 * The category picker under the name some screens use; its listener hears
 * onCategorySelected(firstLevel, secondLevel) and onClick(View) for cancel.
 */
public class CategoryPickerDialog extends CategoryPickerPopup {

    public interface OnCategorySelectedListener extends CategoryPickerListener {
    }

    public CategoryPickerDialog(Activity context) {
        super(context);
    }

    public void setOnCategorySelectedListener(CategoryPickerListener listener) {
        setListener(listener);
    }

    public void showPicker() {
        showPopupWindow();
    }
}
