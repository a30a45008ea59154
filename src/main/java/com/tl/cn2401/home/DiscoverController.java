/*
 * Wires the home search bar and share icon, and shows a one-time guide overlay until the user
 * dismisses it. The "discover_guide" preference records the dismissal. initGuide inflates the
 * guide stub only while that preference is false, and dismissGuide writes true and hides the
 * guide.
 */
package com.tl.cn2401.home;

import android.view.View;
import android.view.ViewStub;

import com.tl.cn2401.R;
import com.tl.cn2401.search.SearchActivity;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.share.share.ShareHelper;

/**
 * Discover部分
 **/
public class DiscoverController implements View.OnClickListener {

    private ViewStub guideStub;
    private final String unreadCountKey = "unreadcount";
    private HomeFragment2 home;

    public DiscoverController(HomeFragment2 fragment) {
        home = fragment;
        View v = fragment.getRoot();
        v.findViewById(R.id.searchLayout).setOnClickListener(this);
        v.findViewById(R.id.shareIView).setOnClickListener(this);

        initGuide(v);
    }

    public void release() {

    }

    private void initGuide(View v) {
        PrefStore prefStore = new PrefStore(home.getContext());
        boolean isShowGuide = prefStore.getBooleanOrDefault("discover_guide", false);
        // guideBtn exists in the hierarchy only after the stub is inflated, which is why it is
        // looked up after inflate().
        if (!isShowGuide) {
            guideStub = v.findViewById(R.id.developerGuideStub);
            if (guideStub != null) {
                guideStub.inflate();
                View guideView = v.findViewById(R.id.guideBtn);
                guideView.setOnClickListener(this);
            }
        }
    }

    public void dismissGuide() {
        // guideStub stays null when the guide was never inflated, so in that case this writes
        // nothing and hides nothing.
        if (guideStub != null) {
            PrefStore prefStore = new PrefStore(home.getContext());
            prefStore.putBoolean("discover_guide", true);
            // On an inflated ViewStub, setVisibility applies to the inflated layout, which hides
            // the guide.
            guideStub.setVisibility(View.GONE);
        }
    }

    private void openShare() {
        ShareHelper.showShare(home.getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLayout:
                //搜索
                SearchActivity.start(home.getActivity(), 3);
                break;
            case R.id.shareIView:
                //分享
                openShare();
                break;
            case R.id.guideBtn:
                dismissGuide();
                break;
        }
    }
}
