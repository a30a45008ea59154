/*
 * Hosts the VIP screen. start launches it from any Context, and onCreate sets the layout and
 * title, then puts a new VipFragment into containerLayout under the tag "tag_vip". The fragment
 * trigger and click callbacks do nothing.
 */
package com.tl.cn2401.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;

/**
 * Package:        com.tl.cn2401.vip
 * ClassName:      VipActivity
 * Description:    VIP页面
 */

public class VipActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_vip);
        setTitle(R.string.menu_vip);

        FragmentTransaction tag_vip = getSupportFragmentManager().beginTransaction();
        // replace, not add, so if onCreate runs again the new fragment takes the place of any
        // fragment already in the container instead of stacking on top of it.
        tag_vip.replace(R.id.containerLayout, VipFragment.newInstance(), "tag_vip");
        tag_vip.commit();
    }

    @Override
    public void onFragmentTrigger(int trigger, Bundle data) {

    }

    @Override
    public void onClick(View v) {

    }
}
