/*
 * Screen that hosts RecommendSettingFragment for choosing recommended news menus; it is opened
 * through one of two static starters. startForLogin hides the back arrow, swallows the first
 * back-key press and adds a right-hand action. In that mode, finishOrRegister passes the stored
 * phone number to the main app's registerSuccess. startForManage keeps normal back handling, and
 * finishOrRegister then calls finish().
 */
package com.tl.news.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.widget.TitleBar;
import com.tl.libmanager.MainAppInterface;
import com.tl.libmanager.PluginManager;
import com.tl.news.R;

/**
 * 新闻推荐设置
 */
public class RecommendSettingActivity extends BaseFragmentActivity {

    public static void startForLogin(Context context, long memberId, String registerUserName) {
        Intent intent = new Intent(context, RecommendSettingActivity.class);
        // onCreate and finishOrRegister read these extras back under these exact keys.
        intent.putExtra("toLogin", true);
        intent.putExtra("memberId", memberId);
        intent.putExtra("from", 0);
        intent.putExtra("backVisible", false);
        intent.putExtra("registerPhoneNumber", registerUserName);
        context.startActivity(intent);
    }

    public static void startForManage(Context context, long memberId) {
        Intent intent = new Intent(context, RecommendSettingActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }

    private int fromSource = 0;//0首次设置，1修改设置
    private boolean backVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend_setting);

        // Defaults to -1 when the extra is missing, and is passed unchanged to the fragment.
        long memberId = getIntent().getLongExtra("memberId", -1);

        setTitle(R.string.news_recommend_for_u);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is told to leave its activity after a successful submit; for this activity
        // that goes through back() and so through finishOrRegister. commitAllowingStateLoss does
        // not throw if the state has already been saved.
        transaction.replace(R.id.containerLayout, RecommendSettingFragment.newInstance(memberId, getString(R.string.news_recommend_register_hint), true));
        transaction.commitAllowingStateLoss();

        fromSource = getIntent().getIntExtra("from", 0);

        backVisible = getIntent().getBooleanExtra("backVisible", true);

        getTitleBar().setLeftVisible(backVisible);

        // With the back arrow hidden, this right-hand action leaves the screen through back(), as
        // the arrow would.
        if (!backVisible) {
            getTitleBar().setRightAction(new TitleBar.TextAction(getString(R.string.news_recommend_manager_create_next)) {
                @Override
                public void performAction(View view) {
                    RecommendSettingActivity.this.back();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int what, Bundle arg1) {

    }

    @Override
    public void back() {
        // super.back() runs first, then finishOrRegister chooses between the register callback and
        // finish().
        super.back();
        finishOrRegister();
    }

    private void finishOrRegister() {
        if (getIntent().getBooleanExtra("toLogin", false)) {
            MainAppInterface entrance = PluginManager.get().getMainAppEntrance();
            // In login mode, nothing further happens here when there is no main-app entrance.
            if (entrance != null) {
                entrance.registerSuccess(context, getIntent().getStringExtra("registerPhoneNumber"));
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key event with repeat count 0 is checked. When the back arrow is hidden, the
        // event is consumed so the key cannot leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!backVisible) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
