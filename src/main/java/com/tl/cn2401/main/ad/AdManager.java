/*
 * Fetches one advertisement about a second after scheduleAdRequest and shows it in a lazily
 * created AdDialog, acting as that dialog's click listener. On a tap it opens the ad's page, first
 * requiring a login when the ad asks for one, and then dismisses the dialog. The handler and the
 * dialog are the state shared between these steps, and the owning activity must call release to
 * drop both.
 */
package com.tl.cn2401.main.ad;

import retrofit2.Call;

import android.os.Handler;
import android.view.View;

import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserSession;
import com.tl.cn2401.user.vip.ShowVipActivity;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AdBean;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;

public class AdManager implements AdDialog.AdClickListener {

    private Handler handler;
    private AdDialog dialog;

    private BaseFragmentActivity activity;

    public AdManager(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Several calls before the delay expires all post to one handler, but the first runnable to
     * run removes every remaining callback and clears the field, so they yield a single request.
     * The next call then creates a new Handler.
     */
    public void scheduleAdRequest() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                handler = null;
                requestAd();
            }
        }, 1000);
    }

    private void requestAd() {
        // Both before and after the network call, the work stops if the activity is finishing, so
        // no dialog is created for a closing window.
        if (activity.isFinishing()) {
            return;
        }
        Net.ad(1, new RequestListener<BaseBean<AdBean>>() {

            @Override
            public void onSuccess(Call<BaseBean<AdBean>> request, BaseBean<AdBean> response) {
                if (activity.isFinishing()) {
                    return;
                }
                showDialog(response.data);
            }

            @Override
            public void onFailed(Call<BaseBean<AdBean>> request, ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * The dialog is built once and reused; if it is already showing, a new ad is ignored rather
     * than replacing it.
     */
    private void showDialog(AdBean ad) {
        if (dialog == null) {
            dialog = new AdDialog(activity);
            dialog.setListener(this);
        }
        if (!dialog.isShowing()) {
            dialog.showAd(ad);
        }
    }

    @Override
    public void onAdClick(View view, AdBean ad) {
        if (ad == null) {
            return;
        }
        // When login is needed and ensureLoggedIn returns false, nothing opens and the dialog
        // stays up.
        if (ad.isNeedLogin()) {
            if (UserSession.ensureLoggedIn(activity)) {
                if (ad.isVip()) {
                    String url = ad.getUrl() + "?vip=%1d";
                    boolean vip = UserSession.getUser().getVip();
                    ShowVipActivity.start(activity, url, vip);
                } else {
                    WebActivity.start(activity, ad.getUrl());
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } else {
            WebActivity.start(activity, ad.getUrl());
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Dismisses any visible dialog and cancels a pending delayed request, so no ad appears after
     * the owner goes away.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
