package com.tl.commonlibrary.ui.widget;

import android.app.Activity;

/**
 * The province/city/district picker under the name some screens use; its listener hears
 * onPicked(province, city, district) and onCancel(View).
 */
public class CityPickerDialog extends CityPickerPopup {

    public interface CityPickerListener extends CityPickerPopup.CityPickerListener {
    }

    public CityPickerDialog(Activity context) {
        super(context);
    }

    public void setPickerListener(OnCitySelectListener listener) {
        setListener(listener);
    }

    public void showPicker() {
        showPopupWindow();
    }
}
