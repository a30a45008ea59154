/*
 * Shows the spot-goods home screen from act_spot_goods_home. start launches it from any Context,
 * and its click and fragment-trigger callbacks do nothing.
 */
package com.tl.cn2401.spotgoods.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

/**
 * 描述：现货供需首页
 *
 */
public class SpotGoodsHomeActivity extends BaseFragmentActivity {

    public static void start(Context context){
        // Uses a plain Intent with no extras or flags.
        context.startActivity(new Intent(context, SpotGoodsHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spot_goods_home);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentTrigger(int action, Bundle bundle) {

    }

}
