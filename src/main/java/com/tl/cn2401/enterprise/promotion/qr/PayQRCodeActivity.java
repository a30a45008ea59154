/*
 * Shows a payment QR code image fetched from the network, with slide animations on entry and exit.
 * start opens the screen and applies the entry animation. onCreate lays out the view, makes a tap
 * anywhere on the root layout close the screen, and requests the image URL at once. A failed
 * request or an empty URL also closes the screen. The back key, the tap and the failure paths all
 * go through back(), so the exit animation is always applied.
 */
package com.tl.cn2401.enterprise.promotion.qr;

import retrofit2.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class PayQRCodeActivity extends BaseFragmentActivity {

    private ImageView qrCodeImage;

    /**
     * The context must be an Activity, because it is cast to one to set the transition animation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PayQRCodeActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_act_trans_show, R.anim.anim_act_trans_hide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_qr_code);
        qrCodeImage = findViewById(R.id.qrCodeIView);
        findViewById(R.id.rootLayout).setOnClickListener(this);
        loadQrCode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key closes the screen, and returning true stops
        // the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadQrCode() {
        showLoading();
        Net.getPayQrCode(new RequestListener() {
            @Override
            public void onSuccess(Call call, Object response) {
                showQrCode(call, (BaseBean<String>) response);
            }

            @Override
            public void onFailed(Call call, ErrorResponse errResp) {
                dismissLoading();
                // The screen may already be closing when the reply arrives, so back() is skipped
                // then to avoid closing it twice.
                if (!isFinishing()) {
                    back();
                }
            }

            private void showQrCode(Call<BaseBean<String>> call, BaseBean<String> response) {
                if (!isFinishing()) {
                    // An empty or null URL counts as no QR code and closes the screen instead of
                    // loading a blank image.
                    if (!TextUtils.isEmpty(response.data)) {
                        Picasso.with(context).load(response.data).into(qrCodeImage);
                        dismissLoading();
                    } else {
                        back();
                    }
                }
            }
        });
    }

    @Override
    public void onFragmentTrigger(int triggerCode, Bundle data) {

    }

    @Override
    public void back() {
        super.back();
        // The 0 means the screen underneath gets no enter animation, while this one slides out
        // with the hide animation.
        overridePendingTransition(0, R.anim.anim_act_trans_hide);
    }

    @Override
    public void onClick(View v) {
        back();
    }

}
