/*
 * Cycles a TextSwitcher through a copied list of strings on a main-thread Handler. startAutoScroll
 * posts the next runnable, which advances currentId round the list, shows that text and reposts
 * itself after stillTime; stopAutoScroll removes it. setText(size, padding, colour) installs this
 * view as the factory, so makeView builds each line from those fields. setAnimTime sets a fade in
 * and fade out of the given length. A tap on a line reports currentId, the index of the text last
 * set.
 */
package com.cn2401.tendere.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * Shows a list of notices one at a time, switching to the next after a pause.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> textList = new ArrayList<String>();
    private float textSize = 16;
    private int padding = 5;
    private int textColor = 0xff000000;
    private long stillTime = 3000;
    /**
     * -1 means no text has been shown yet; the click handler ignores taps in that state, and the
     * first run of next moves it to 0.
     */
    private int currentId = -1;
    private OnItemClickListener itemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty()) {
                // The modulo wraps round the list: with 3 texts, currentId goes -1, 0, 1, 2, 0,
                // and so on.
                currentId = (currentId + 1) % textList.size();
                setText(textList.get(currentId));
            }
            // It reposts even while the list is empty, so a later setTextList starts showing texts
            // without another start call.
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text size in sp, padding in px and colour of the lines; call before the list shows.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // The factory is installed only while the switcher has no children. A later call changes
        // the fields but not lines already built, because makeView reads them only when it creates
        // a line.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setAnimTime(long animDuration) {
        Animation in = new AlphaAnimation(0, 1);
        in.setDuration(animDuration);
        Animation out = new AlphaAnimation(1, 0);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setTextList(ArrayList<String> titles) {
        textList = new ArrayList<String>(titles);
        currentId = -1;
    }

    public void startAutoScroll() {
        // Removing first keeps a repeated start from queueing a second chain, which would advance
        // twice per pause.
        handler.removeCallbacks(next);
        handler.post(next);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported before the first text has been shown or while the list is
                // empty.
                if (itemClickListener != null && !textList.isEmpty() && currentId != -1) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        return t;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
