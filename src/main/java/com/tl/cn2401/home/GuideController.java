/*
 * Runs a one-time, two-step highlight tour on the home screen and handles clicks on the search bar
 * and the browse-record icon. showGuide waits 1000 ms, then checks a stored flag; on the first run
 * it clears the flag and shows the browse-record highlight. Clicking that highlight removes it and
 * then shows the map-button highlight, which removes itself when clicked. The two guide fields
 * hold whichever overlay is on screen and are nulled once it is dismissed.
 */
package com.tl.cn2401.home;

import android.graphics.RectF;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.search.SearchActivity;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.widget.higlight.HighlightGuide;

public class GuideController implements View.OnClickListener {
    private HomeFragment host;

    private final String unreadCountKey = "unreadcount";

    private HighlightGuide browseRecordGuide;
    private HighlightGuide mapGuide;

    public GuideController(HomeFragment host) {
        this.host = host;

        View homeContentLayout = host.getRoot();
        // The controller handles both clicks itself, and onClick tells them apart by view id.
        homeContentLayout.findViewById(R.id.searchLayout).setOnClickListener(this);
        homeContentLayout.findViewById(R.id.goodsBrowseRecordIView).setOnClickListener(this);
    }

    public void showGuide() {
        host.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuideIfFirstTime(host.getRoot());
            }
        }, 1000);
    }

    private void showGuideIfFirstTime(final View anchor) {
        PrefStore homeStorage = new PrefStore(host.getContext());
        if (homeStorage.getBooleanOrDefault("guide_home", true)) {
            // The flag is written false before the guide is shown, so the tour appears only once
            // even if it is dismissed early. A missing key defaults to true, so the first call
            // shows it.
            homeStorage.putBoolean("guide_home", false);
            showBrowseRecordGuide(anchor);
        }
    }

    private void showBrowseRecordGuide(final View anchor) {
        browseRecordGuide = new HighlightGuide(host.getContext());
        browseRecordGuide.anchor(anchor).addHighlight(R.id.goodsBrowseRecordIView, R.layout.guide_home_browse_record, new HighlightGuide.OnPositionCallback() {
            @Override
            public void onPosition(float offsetX, float offsetY, RectF rectF, HighlightGuide.MarginInfo marginInfo) {
                // Uses the highlight's bottom edge as the top margin, which places the tip layout
                // just below the highlighted icon.
                marginInfo.topMargin = rectF.bottom;
            }
        }).setOnGuideClickListener(new HighlightGuide.OnGuideClickListener() {
            @Override
            public void onGuideClick() {
                if (browseRecordGuide != null) {
                    // The listener is cleared and the field nulled before moving on. The null
                    // check means the removal runs only while this guide is still held.
                    browseRecordGuide.setOnGuideClickListener((HighlightGuide.OnGuideClickListener) null);
                    browseRecordGuide.remove();
                    browseRecordGuide = null;
                }

                showMapGuide(anchor);
            }
        });
        browseRecordGuide.show();
    }

    private void showMapGuide(final View anchor) {
        mapGuide = new HighlightGuide(host.getContext());
        mapGuide.anchor(anchor).addHighlight(R.id.mapBtn, R.layout.guide_home_map, new HighlightGuide.OnPositionCallback() {
            @Override
            public void onPosition(float offsetX, float offsetY, RectF rectF, HighlightGuide.MarginInfo marginInfo) {
                // Measures from the anchor's bottom up to the button's top, so the tip sits above
                // the button. For example, an anchor 1920 px tall with a highlight top at 1700
                // gives a bottom margin of 220.
                marginInfo.bottomMargin = anchor.getHeight() - rectF.top;
            }
        }).setOnGuideClickListener(new HighlightGuide.OnGuideClickListener() {
            @Override
            public void onGuideClick() {
                if (mapGuide != null) {
                    mapGuide.setOnGuideClickListener((HighlightGuide.OnGuideClickListener) null);
                    mapGuide.remove();
                    mapGuide = null;
                }
            }
        });
        mapGuide.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLayout:
                SearchActivity.start(host.getActivity(), 3);
                break;
            case R.id.goodsBrowseRecordIView:
                // Browse records open only when ensureLoggedIn returns true; otherwise the click
                // goes no further here.
                if (UserManager.ensureLoggedIn(host.getContext())) {
                    BrowseRecordsActivity.start(host.getContext());
                }
                break;
        }
    }

}
