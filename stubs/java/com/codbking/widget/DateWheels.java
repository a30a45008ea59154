// Part of the codbking date picker stand-in: a row of number wheels (year, month, day and, for
// TYPE_YMDH, hour) over android.widget.NumberPicker.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

class DateWheels extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private Runnable onChange;

    DateWheels(Context context, DateType type, int yearLimit, Date start) {
        super(context);
        setOrientation(HORIZONTAL);
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        year = wheel(nowYear - yearLimit, nowYear + yearLimit, c.get(Calendar.YEAR));
        month = wheel(1, 12, c.get(Calendar.MONTH) + 1);
        day = wheel(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        hour = type == DateType.TYPE_YMDH ? wheel(0, 23, c.get(Calendar.HOUR_OF_DAY)) : null;
    }

    /** The dialogs' cancel / sure row: either button closes the dialog; sure then runs onSure. */
    static LinearLayout buttons(Dialog dialog, Runnable onSure) {
        LinearLayout row = new LinearLayout(dialog.getContext());
        row.addView(button(dialog, "取消", null), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(button(dialog, "确定", onSure), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private static Button button(final Dialog dialog, String text, final Runnable action) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action != null) action.run();
            }
        });
        return button;
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
                if (onChange != null) onChange.run();
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Keeps the day wheel within the chosen month (28 to 31 days). */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour == null ? 0 : hour.getValue(), 0, 0);
        return c.getTime();
    }
}
