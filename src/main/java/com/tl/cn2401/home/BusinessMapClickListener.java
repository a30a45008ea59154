/*
 * Makes the map button inside the home page's business map layout open BusinessMapActivity with
 * the fragment's context. The constructor needs the fragment's root view to exist already.
 */
package com.tl.cn2401.home;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.map.business.BusinessMapActivity;

/**
 * 地图
 */
public class BusinessMapClickListener implements View.OnClickListener {
    private View layout;
    private HomeFragment homeFragment;

    public BusinessMapClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
        this.layout = homeFragment.getRoot().findViewById(R.id.businessMapLayout);
        layout.findViewById(R.id.mapBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapBtn:
                BusinessMapActivity.start(homeFragment.getContext());
                break;
        }
    }
}
