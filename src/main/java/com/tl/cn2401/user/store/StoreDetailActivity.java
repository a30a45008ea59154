/*
 * Shows a store page in the sharing web view and updates its title bar when store data arrives as
 * a StoreDetailEvent on EventBus. Each non-null event replaces the kept store bean, adds a phone
 * button on the first event, sets or clears the verified badge, and rebuilds the share data from
 * the current URL and store name.
 */
package com.tl.cn2401.user.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.event.StoreDetailEvent;
import com.tl.commonlibrary.ui.beans.StoreJsBean;
import com.tl.commonlibrary.ui.web.ShareWebActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.share.share.ShareBean;

import org.greenrobot.eventbus.Subscribe;

public class StoreDetailActivity extends ShareWebActivity {

    public static void start(Context context, String storeUrl) {
        // Builds the base web intent for the URL, and setClass then points it at this activity.
        Intent intent = createIntent(context, storeUrl, null);
        intent.setClass(context, StoreDetailActivity.class);
        if (!(context instanceof Activity)) {
            //非Activity的context启动时需要新任务栈
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StorePhonePopup phonePopup;
    private View titleBarPhoneButton;
    private StoreJsBean storeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

        getTitleBar().setTitleSize(18);
    }

    @Subscribe
    public void onEvent(StoreDetailEvent event) {
        StoreJsBean storeBean = event.getStoreBean();
        // A null bean leaves the stored one in place.
        if(storeBean == null){
            return;
        }
        storeInfo = storeBean;

        TitleBar titleBar = getTitleBar();
        if(titleBar != null) {
            // The button is added only once; its action reads storeInfo when tapped, so later
            // events change the phone list it shows without adding a second button.
            if(titleBarPhoneButton == null) {
                titleBarPhoneButton = titleBar.addImageAction(new TitleBar.ImageAction(R.drawable.ic_store_phone) {
                    @Override
                    public void performAction(View view) {
                        if (phonePopup == null) {
                            phonePopup = new StorePhonePopup(context);
                        }
                        phonePopup.showAtView(titleBarPhoneButton);
                        phonePopup.setPhoneList(storeInfo.getPhoneList());
                    }
                }, 0);
            }

            if(storeInfo.isIdentify()) {
                titleBar.setCenterImageResource(R.drawable.ic_store_authentication);
            }else{
                // Resource 0 clears a badge left by an earlier event for a verified store.
                titleBar.setCenterImageResource(0);
            }

            shareBean = new ShareBean();
            shareBean.setUrl(getCurrentUrl());
            shareBean.setTitle(storeInfo.getName());

            showShareButton();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the phone popup is showing, returning true swallows every touch on the activity
        // window, so the page underneath gets no taps.
        if (phonePopup != null && phonePopup.isShowing()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onShare() {
    }
}
