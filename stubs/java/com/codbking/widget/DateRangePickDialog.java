// Stand-in for the date range dialog of the codbking date picker family that BillActivity uses:
// two rows of date wheels (start, end) handed to an OnRangeSureLisener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRangePickDialog extends Dialog {
    private int yearLimit = 10;
    private String messageFormat = "yyyy-MM-dd";
    private DateType type = DateType.TYPE_YMD;
    private OnRangeSureLisener listener;
    private DateWheels startWheels;
    private DateWheels endWheels;
    private TextView message;

    public DateRangePickDialog(Context context) {
        super(context);
    }

    /** Years offered: this many before and after the current year. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /** The pattern the chosen range is shown in while picking. */
    public void setMessageFormat(String format) {
        messageFormat = format;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setOnRangeSureLisener(OnRangeSureLisener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        message = new TextView(getContext());
        root.addView(message);
        Runnable onChange = new Runnable() {
            @Override
            public void run() {
                showMessage();
            }
        };
        Date now = new Date();
        root.addView(label("开始"));
        startWheels = new DateWheels(getContext(), type, yearLimit, now);
        startWheels.setOnChange(onChange);
        root.addView(startWheels);
        root.addView(label("结束"));
        endWheels = new DateWheels(getContext(), type, yearLimit, now);
        endWheels.setOnChange(onChange);
        root.addView(endWheels);
        root.addView(DateWheels.buttons(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSure(startWheels.getDate(), endWheels.getDate());
            }
        }));
        setContentView(root);
        showMessage();
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }

    private void showMessage() {
        SimpleDateFormat format = new SimpleDateFormat(messageFormat);
        message.setText(format.format(startWheels.getDate()) + " ~ " + format.format(endWheels.getDate()));
    }
}
