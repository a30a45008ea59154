/*
 * Base activity for screens that pay. It holds the current PayManager and PayController2 and
 * routes result intents to them from onResume. onNewIntent merges extras into the current intent
 * first, so a relaunch that brings a result also keeps the extras the screen started with.
 */
package com.tl.libpay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.commonlibrary.ui.BaseFragmentActivity;

public abstract class PayActivity extends BaseFragmentActivity {
    protected PayManager payHelper;
    protected PayController2 payController;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Copies the old intent's extras into the new one; where a key appears in both, the new
        // value wins. setIntent makes the merged intent what onResume reads.
        Intent oldIntent = getIntent();
        if(oldIntent != null){
            Bundle freshExtras = intent.getExtras();
            intent.putExtras(oldIntent);
            if (freshExtras != null) {
                intent.putExtras(freshExtras);
            }
        }
        setIntent(intent);

    }

    /**
     * Replaces any earlier helper; only the one last created or set is checked in onResume.
     */
    public PayManager newPayHelper(){
        this.payHelper = new PayManager(this);
        return payHelper;
    }

    /**
     * 每次支付新建一个PayController2，onResume 只交给最近的一个处理农行返回
     */
    public PayController2 getPayController() {
        payController = new PayController2(this);
        return payController;
    }

    public PayManager getPayHelper() {
        return payHelper;
    }

    public void setPayHelper(PayManager payHelper) {
        this.payHelper = payHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The intent is handed over only while the helper reports a pending result or the
        // controller's dialog is showing, so a plain resume does nothing.
        if(payHelper != null){
            if(payHelper.isPendingResult()) {
                payHelper.handleWxResponse(getIntent());
            }
        }
        if (payController != null && payController.isDialogShowing()) {
            payController.handleActivityResult(getIntent());
        }
    }

    @Override
    public void onFragmentTrigger(int flag, Bundle data) {

    }

    @Override
    public void onClick(View v) {

    }
}
