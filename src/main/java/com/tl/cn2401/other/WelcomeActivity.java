/*
 * Splash screen that logs into the IM service, initialises statistics and, after one second, moves
 * on to the guide on first launch or to MainActivity after that. A CountDownTimer drives the delay
 * and onDestroy cancels it. A preference flag records that the guide has been shown.
 */
package com.tl.cn2401.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.common.MyApplication;
import com.tl.cn2401.main.MainActivity;
import com.tl.commonlibrary.statistics.StatisticsHelper;
import com.tl.commonlibrary.storage.preference.PrefStore;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

public class WelcomeActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);

        /** 登录到IM云通信 **/
        MyApplication.loginIM(this);
        startSplashTimer();

        StatisticsHelper.init(getApplication());

    }

    CountDownTimer splashTimer;

    private void startSplashTimer() {
        // Total time and interval are both 1000 ms, so onTick does nothing and onFinish fires once
        // after about a second.
        splashTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                navigateNext();
            }
        };

        splashTimer.start();
    }
    private void navigateNext() {
        PrefStore store = new PrefStore(this);
        // The flag defaults to true, so a fresh install sees the guide. It is set to false after
        // either branch, so every later launch goes straight to MainActivity.
        if (store.getBooleanOrDefault("guide1", true)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        store.putBoolean("guide1", false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from navigating after the screen is already gone.
        if (this.splashTimer != null) {
            splashTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void onFragmentTrigger(int what, Bundle args) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, back included, so the splash cannot be left before
        // the timer ends.
        return true;
    }
}
