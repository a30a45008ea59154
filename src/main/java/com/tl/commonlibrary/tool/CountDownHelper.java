/*
 * Wraps one CountDownTimer that disables an optional view while it counts and enables it again at
 * the end. The timer is built once in the constructor from totalMillis (by default 60 s with 1 s
 * ticks), and the same timer is restarted on each start(). Its tick and finish callbacks keep the
 * shared running flag and forward to the listener, which is read on each callback, so it can be
 * set or swapped at any time.
 */
package com.tl.commonlibrary.tool;

import android.os.CountDownTimer;
import android.view.View;

public class CountDownHelper {

    private long totalMillis = 60*1000;
    private long intervalMillis = 1000;
    private CountDownTimer timer;
    private CountDownListener listener;
    private boolean running = false;
    private int startCount = 0;
    private View view;

    public CountDownHelper() {
        createTimer();
    }

    public CountDownHelper(long totalMillis) {

        this.totalMillis = totalMillis;
        createTimer();
    }

    public void setView(View view) {
        this.view = view;
    }

    private void createTimer() {
        timer = new CountDownTimer(totalMillis,intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // running turns true only when a tick arrives, so start() sees it set only after
                // the first tick has been delivered.
                running = true;
                if (view != null) {
                    view.setEnabled(false);
                }
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                running = false;
                if (view != null) {
                    view.setEnabled(true);
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void start() {
        if (!running) {
            // Only starts accepted while idle are counted, so hasStarted() turns true after the
            // first of them.
            startCount++;
            timer.start();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean hasStarted() {
        return startCount > 0;
    }

    public int getStartCount() {
        return startCount;
    }

    public void finish() {
        // Calls the timer's onFinish directly, which enables the view, clears running and tells
        // the listener, and only then cancels the countdown.
        timer.onFinish();
        timer.cancel();
    }

    /**
     * Stops the count without calling onFinish.
     */
    public void cancel() {
        // Unlike finish(), this leaves a disabled view disabled and sends no callback.
        timer.cancel();
        running = false;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
