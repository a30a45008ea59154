/*
 * Shows the logged-in user's bank name and card number, fetched from the server, and opens the
 * setting screen in update mode from its button. It subscribes to the event bus so that a
 * CountEvent, which the setting screen posts after a successful create or update, triggers a fresh
 * load. Each load hides the content area first and shows it again only when the response carries
 * data, so a failed or empty reply leaves the screen blank apart from the title and button.
 */
package com.tl.cn2401.user.bankinfo;

import retrofit2.Call;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.event.CountEvent;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.event.EventBusHelper;
import com.tl.commonlibrary.network.ErrorResponse;
import com.tl.commonlibrary.network.RequestListener;
import com.tl.commonlibrary.network.bean.base.BaseBean;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.BankInfoBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankInfoActivity extends BaseFragmentActivity {
    private TextView bankNameView;
    private TextView cardNoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed from creation on, so CountEvents posted by the setting screen can reach
        // onEvent.
        EventBusHelper.register(this);
        setContentView(R.layout.act_bank_info);
        setTitle(R.string.bank_account);
        findViewById(R.id.updateBtn).setOnClickListener(this);
        bankNameView = (TextView) findViewById(R.id.bankNameTView);
        cardNoView = (TextView) findViewById(R.id.bankCardTView);
        loadBankInfo();
    }

    /**
     * Delivered on the main thread because loadBankInfo touches views; the event's value is
     * ignored, so create and update both trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountEvent event) {
        loadBankInfo();
    }

    private void loadBankInfo() {
        // Hidden before the login check, so a user who is not logged in sees no details from an
        // earlier load.
        findViewById(R.id.contentLayout).setVisibility(View.GONE);
        if (!UserManager.ensureLoggedIn(context)) return;
        showLoading();
        Net.checkBankInfo(new RequestListener<BaseBean<BankInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseBean<BankInfoBean>> call, BaseBean<BankInfoBean> response) {
                // With null data the content stays hidden, but the loading indicator is still
                // dismissed.
                if (response.data != null) {
                    bankNameView.setText(response.data.getBankName());
                    cardNoView.setText(response.data.getCardNo());
                    findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailed(Call<BaseBean<BankInfoBean>> call, ErrorResponse response) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.updateBtn) {
            BankInfoSettingActivity.startUpdate(context);
        }
    }

    @Override
    public void onFragmentTrigger(int trigger, Bundle bundle) {

    }
}
