/*
 * Builds a dialog anchored to the bottom of the screen with five WheelViews: ten years from the
 * current one, months, days 1–31, hours and minutes, each set to the present moment. Confirm
 * passes the string from getTime to the listener and then dismisses; cancel only dismisses.
 * getTime turns the wheels' selected indices back into values.
 */
package com.cn2401.tendere.ui.view.selecttime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn2401.tendere.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A dialog with wheels for year, month, day, hour and minute, starting at now. Confirm reports
 * the time as "yyyy-MM-dd HH:mm"; a day past the month's end becomes its last day.
 */
public class TimePickerView {
    public enum Type {
        ALL
    }

    /**
     * Number of entries on the year wheel, counting from the current year.
     */
    private static final int YEARS = 10;
    private final Dialog dialog;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    private final int startYear;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        Calendar now = Calendar.getInstance();
        startYear = now.get(Calendar.YEAR);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = View.inflate(context, R.layout.pickerview_time_tender, null);
        LinearLayout wheels = (LinearLayout) content.findViewById(R.id.timepicker);
        year = addWheel(context, wheels, range(startYear, startYear + YEARS - 1), 0);
        // Calendar.MONTH is zero-based, so it is already the index of its text on the wheel.
        month = addWheel(context, wheels, range(1, 12), now.get(Calendar.MONTH));
        // DAY_OF_MONTH is one-based, so 1 is subtracted to get the index.
        day = addWheel(context, wheels, range(1, 31), now.get(Calendar.DAY_OF_MONTH) - 1);
        hour = addWheel(context, wheels, range(0, 23), now.get(Calendar.HOUR_OF_DAY));
        minute = addWheel(context, wheels, range(0, 59), now.get(Calendar.MINUTE));
        content.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime());
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Both ends are inclusive and each number is zero-padded to two digits: range(1, 12) gives
     * "01" to "12". Four-digit years are unchanged by %02d.
     */
    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return list;
    }

    private static WheelView addWheel(Context context, LinearLayout parent, List<String> items, int position) {
        WheelView wheel = new WheelView(context);
        wheel.setItems(items);
        wheel.setInitPosition(position);
        // A width of 0 with weight 1 gives the five wheels equal shares of the row.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * The chosen time, e.g. "2026-12-16 09:30".
     */
    public String getTime() {
        // The selected index is an offset from startYear: with startYear 2026 and index 3, y is
        // 2029.
        int y = startYear + year.getSelectedItem();
        int m = month.getSelectedItem() + 1;
        Calendar calendar = Calendar.getInstance();
        // Clearing first and then setting day 1 makes getActualMaximum depend only on the year and
        // month, not on today's day or time.
        calendar.clear();
        calendar.set(y, m - 1, 1);
        // Example: February 2027 with day index 30 (shown as 31) gives min(31, 28) = 28.
        int d = Math.min(day.getSelectedItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d", y, m, d,
                hour.getSelectedItem(), minute.getSelectedItem());
    }

    public void show() {
        dialog.show();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String date);
    }
}
