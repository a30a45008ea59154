package com.cn2401.tendere.ui.base;

import android.os.Bundle;

import com.cn2401.tendere.R;
import com.cn2401.tendere.ui.activity.IActivity;
import com.cn2401.tendere.ui.fragment.MainFragment;

import java.lang.ref.WeakReference;

/**
 * The module's main screen: it holds MainFragment (tabs home / I participated / collection).
 * MAIN_ACTIVITY points at the one on screen, so that a logout can close it.
 */
public class BaseActivity extends IActivity {
    public static WeakReference<BaseActivity> MAIN_ACTIVITY = new WeakReference<BaseActivity>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tender);
        MAIN_ACTIVITY = new WeakReference<BaseActivity>(this);
        // After a restore the fragment manager brings MainFragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tender_main_container, MainFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (MAIN_ACTIVITY.get() == this) {
            MAIN_ACTIVITY.clear();
        }
        super.onDestroy();
    }
}
