/*
 * Keeps hours, minutes and seconds in fields, shows them as HH:MM:SS, and steps them down through
 * a Runnable posted on a main-thread Handler every 1000 ms. Callers set the time with setTime,
 * which only displays it, and then call start, which hides the default text and shows the
 * countdown. The tick stops itself when nothing remains, and detaching the view stops it too. Days
 * are not counted: setTvDayDecade only shows whatever day text the caller passes.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn2401.tendere.R;

import java.util.Locale;

/**
 * Counts down days, hours, minutes and seconds once a second. Before a countdown is set it shows
 * a default text instead.
 */
public class RushBuyCountDownTimerView extends LinearLayout {
    private final TextView tvDefault;
    private final LinearLayout countdown;
    private final TextView tvDay;
    private final TextView tvTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long hour;
    private long min;
    private long sec;
    private boolean running;

    /**
     * Each run steps one second and posts itself again while time remains, so one callback is
     * pending while the countdown runs.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countDown()) {
                handler.postDelayed(this, 1000);
            } else {
                stop();
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvDefault = new TextView(context);
        tvDefault.setText(R.string.countdown_default_tender);
        addView(tvDefault);
        countdown = new LinearLayout(context);
        countdown.setOrientation(HORIZONTAL);
        tvDay = new TextView(context);
        tvTime = new TextView(context);
        countdown.addView(tvDay);
        countdown.addView(tvTime);
        countdown.setVisibility(GONE);
        addView(countdown);
    }

    public boolean isRuning() {
        return running;
    }

    /**
     * Colours every text with the colour resource.
     */
    public void setAllColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        tvDefault.setTextColor(color);
        tvDay.setTextColor(color);
        tvTime.setTextColor(color);
    }

    public void setTvDayDecade(String days) {
        tvDay.setVisibility(VISIBLE);
        tvDay.setText(getContext().getString(R.string.countdown_days_tender, days));
    }

    public void setTvDayDecadeVisibility(int visibility) {
        tvDay.setVisibility(visibility);
    }

    public void setVisibilityCuntdown(int visibility) {
        countdown.setVisibility(visibility);
    }

    public void setVisibilityDefault(int visibility) {
        tvDefault.setVisibility(visibility);
    }

    public void setTime(long hour, long min, long sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
        showTime();
    }

    public void start() {
        // Removing any pending tick first means calling start twice does not make the countdown
        // run at double speed.
        handler.removeCallbacks(tick);
        running = true;
        tvDefault.setVisibility(GONE);
        countdown.setVisibility(VISIBLE);
        // The first step comes one second after start, so the time that was set stays on screen
        // for a full second.
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * One second less; false once zero is reached.
     */
    private boolean countDown() {
        // Borrows from the next larger unit: 1:00:00 becomes hour 0, min 59, sec 59, shown as
        // 00:59:59, and 0:01:00 becomes 00:00:59. With all three at zero nothing changes, and
        // returning false ends the countdown.
        if (sec > 0) {
            sec--;
        } else if (min > 0) {
            min--;
            sec = 59;
        } else if (hour > 0) {
            hour--;
            min = 59;
            sec = 59;
        } else {
            return false;
        }
        showTime();
        // False as soon as a step reaches 00:00:00, so that last value is shown before the tick
        // calls stop.
        return hour > 0 || min > 0 || sec > 0;
    }

    private void showTime() {
        // Hours are not capped, so 100 hours prints as 100:00:00.
        tvTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
