/*
 * Shows a fixed set of headlines from a string array resource in a vertically scrolling text view,
 * which starts cycling as soon as it is built; release stops the scrolling.
 */
package com.tl.cn2401.home;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.widget.VerticalTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时讯单独Controller
 **/
public class TimelyNewsController {
    private VerticalTextView timelyView;

    public TimelyNewsController(HomeFragment2 fragment) {
        View timelyNewsLayout = fragment.getRoot().findViewById(R.id.timelyNewsLayout);
        timelyView = timelyNewsLayout.findViewById(R.id.timelyNewsContentTView);

        String[] newses = fragment.getResources().getStringArray(R.array.timely_newses);
        List<SpannableString> timelyTexts = new ArrayList<>();
        for (int i = 0; i < newses.length; i++) {
            timelyTexts.add(new SpannableString(newses[i]));
        }

        // Each headline slides in over 500 ms and stays for 4000 ms before the next one.
        timelyView.setTextList(timelyTexts);
        timelyView.setAnimTime(500L);
        timelyView.setTextStillTime(4000L);
        timelyView.setTextStyle(fragment.getResources().getDimension(R.dimen.base_26px), ContextCompat.getColor(fragment.getContext(), R.color.color_333333));
        // Item clicks are accepted but do nothing.
        timelyView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        timelyView.startAutoScroll();
    }

    public void release() {
        if (timelyView != null) {
            timelyView.stopAutoScroll();
        }
    }
}
