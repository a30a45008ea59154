// Stand-in for the codbking date picker (com.codbking.widget.DatePickDialog): a dialog of date
// wheels that hands the chosen Date to its OnSureLisener.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickDialog extends Dialog {
    private int yearLimit = 10;
    private String title;
    private String messageFormat = "yyyy-MM-dd";
    private DateType type = DateType.TYPE_YMD;
    private OnSureLisener onSureLisener;
    private DateWheels wheels;
    private TextView message;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** Years offered: this many before and after the current year. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }

    /** The pattern the chosen date is shown in while picking. */
    public void setMessageFormat(String format) {
        messageFormat = format;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        onSureLisener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            root.addView(titleView);
        }
        message = new TextView(getContext());
        root.addView(message);
        wheels = new DateWheels(getContext(), type, yearLimit, new Date());
        wheels.setOnChange(new Runnable() {
            @Override
            public void run() {
                showMessage();
            }
        });
        root.addView(wheels);
        root.addView(DateWheels.buttons(this, new Runnable() {
            @Override
            public void run() {
                if (onSureLisener != null) onSureLisener.onSure(wheels.getDate());
            }
        }));
        setContentView(root);
        showMessage();
    }

    private void showMessage() {
        message.setText(new SimpleDateFormat(messageFormat).format(wheels.getDate()));
    }
}
