/*
 * Shows the user's bound bank card, with the bank name and formatted number, plus a button to
 * replace the card. loadBankInfo hides the views, fetches the card, fills in the views and fades
 * them in. cardNo keeps the raw number for the replace flow. A WalletEvent with code 4 triggers a
 * reload.
 */
package com.tl.cn2401.user.wallet.bank;

import retrofit2.Call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.wallet.WalletEvent;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.tool.AnimationHelper;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BankCardBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBankActivity extends BaseFragmentActivity {
    private TextView bankNameView;
    private TextView bankCardView;
    private TextView updateButton;
    private String cardNo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyBankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bank);
        // Registration lets the screen refresh when AddBankActivity posts code 4 after a save.
        EventBusHelper.register(this);
        setTitle(getString(R.string.my_bank_title));
        getTitleBar().setBackgroundColor(0xFF2A2E2E);

        bankNameView = (TextView) findViewById(R.id.bankNameTView);
        bankCardView = (TextView) findViewById(R.id.bankCardTView);
        updateButton = (TextView) findViewById(R.id.updateBtn);
        updateButton.setOnClickListener(this);
        loadBankInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(WalletEvent event) {
        // Only code 4 reloads. Code 6, which this class posts itself, is ignored, so a missing
        // card cannot cause a reload loop.
        if (event.code == 4) {
            loadBankInfo();
        }
    }

    private void setViewsVisibility(int visibility) {
        bankNameView.setVisibility(visibility);
        bankCardView.setVisibility(visibility);
        updateButton.setVisibility(visibility);
        findViewById(R.id.hintTView).setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            AnimationHelper.fadeIn(bankCardView);
            AnimationHelper.fadeIn(bankNameView);
            AnimationHelper.fadeIn(updateButton);
            AnimationHelper.fadeIn(findViewById(R.id.hintTView));
        }
    }

    private void loadBankInfo() {
        // The views stay hidden until a response with card data arrives. A failed request leaves
        // them hidden.
        setViewsVisibility(View.INVISIBLE);
        showLoading();
        Net.findBankInfo(new RequestListener<BaseBean<BankCardBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<BankCardBean>> call, BaseBean<BankCardBean> response) {
                // Missing data means no card info. Code 6 is posted, and WalletActivity reloads
                // the wallet in response.
                if (response.data == null) {
                    dismissLoading();
                    CommonUtils.showToast(getString(R.string.my_bank_get_info_failed));
                    WalletEvent event = new WalletEvent(6);
                    EventBusHelper.post(event);
                    return;
                }
                bankCardView.setText(response.data.getFormatCardNo());
                bankNameView.setText(response.data.getBankName());
                // Whether the card can be replaced comes from the server data.
                updateButton.setEnabled(response.data.canChange());
                cardNo = response.data.getCardNo();
                setViewsVisibility(View.VISIBLE);
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<BankCardBean>> call, ErrorResponse response) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updateBtn) {
            // cardNo is null if no load has succeeded yet. AddBankActivity stores it as the
            // request id in update mode.
            AddBankActivity.startForUpdate(context, cardNo);
        }
    }

    @Override
    public void onFragmentTrigger(int action, Bundle data) {

    }
}
