/*
 * Button that, on restart, disables clicks and runs a one-minute CountDownTimer ticking each
 * second. Each tick writes the remaining seconds into a formatted string on the button face; at
 * the end the button shows the re-send text and becomes clickable again. The timer is cancelled
 * when the view leaves its window.
 */
package com.cn2401.tendere.ui.view.countdownbutton;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.cn2401.tendere.R;

/**
 * The "send code" button: restart() counts 60 seconds down on its face, then it offers to send
 * again.
 */
public class CountDownButton extends Button {
    private static final long TOTAL = 60 * 1000L;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.send_code);
    }

    public void restart() {
        // The old timer is cancelled so that two timers cannot write over each other's text.
        if (timer != null) {
            timer.cancel();
        }
        setClickable(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 59 999 ms left shows 59.
                int seconds = (int) (millisUntilFinished / 1000);
                setText(getContext().getString(R.string.count_down_tender, seconds));
            }

            @Override
            public void onFinish() {
                setText(R.string.re_send);
                setClickable(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the timer from updating a view that is no longer shown.
        if (timer != null) {
            timer.cancel();
        }
    }
}
