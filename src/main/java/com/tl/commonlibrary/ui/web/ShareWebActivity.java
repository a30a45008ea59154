/*
 * Adds a share action to the title bar of a web screen, hidden until showShareButton is called.
 * Tapping it shares shareBean through ShareHelper when a subclass has set one. It then always
 * calls the subclass's onShare.
 */
package com.tl.commonlibrary.ui.web;

import android.os.Bundle;
import android.view.View;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.share.share.ShareBean;
import com.tl.share.share.ShareHelper;

public abstract class ShareWebActivity extends WebActivity {
    protected View shareButton;
    protected ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so that the parent's title bar can be fetched.
        initShareButton();
    }

    private void initShareButton() {
        TitleBar titleBar = getTitleBar();
        // With no title bar, shareButton stays null and both show methods do nothing.
        if (titleBar == null)
            return;

        shareButton = titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_share) {
            @Override
            public void performAction(View v) {
                if (shareBean != null) {
                    ShareHelper.share(context, shareBean);
                }

                onShare();
            }
        });

        // Hidden at first, so pages that never call showShareButton show no share action.
        shareButton.setVisibility(View.GONE);
    }

    public void showShareButton() {
        if (shareButton != null)
            shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * Same as showShareButton under a second name.
     */
    public void showShareBtn() {
        showShareButton();
    }

    /**
     * 子类各自处理分享逻辑
     */
    public abstract void onShare();

}
