/*
 * Shows the confirmation after a successful withdrawal. start puts the amount and the formatted
 * card number into the intent, and onCreate reads them back under the same keys and displays them.
 * The finish button leaves through back().
 */
package com.tl.cn2401.user.wallet.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class WithdrawCashResultActivity extends BaseFragmentActivity {
    public static void start(Context context, String amount, String bankCard) {
        Intent intent = new Intent(context, WithdrawCashResultActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("withdrawMoney", amount);
        intent.putExtra("bankCard", bankCard);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_cash_result);
        setTitle(getString(R.string.withdraw_cash_result_title));

        // The amount is displayed as the string it was passed, with a yuan sign in front; nothing
        // is parsed or reformatted.
        String money = getIntent().getStringExtra("withdrawMoney");
        String bankCard = getIntent().getStringExtra("bankCard");

        ((TextView) findViewById(R.id.withdrawMoneyTView)).setText("￥" + money);
        ((TextView) findViewById(R.id.bankCardTView)).setText(bankCard);

        findViewById(R.id.finishBtn).setOnClickListener(this);
    }

    @Override
    public void onFragmentTrigger(int requestCode, Bundle args) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finishBtn) {
            back();
        }
    }
}
