/*
 * Gives tests a minimal BaseFragmentActivity with empty onClick and onFragmentTrigger. open builds
 * it through Robolectric's full lifecycle and then adds the given fragment.
 */
package com.tl.commonlibrary.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;

/** A plain screen of the app's base class that holds a module's fragment. */
public class FragmentHost extends BaseFragmentActivity {
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFragmentTrigger(int what, Bundle bundle) {
    }

    public static FragmentHost open(Fragment fragment) {
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        if (fragment != null) {
            // The fragment goes into android.R.id.content with commitNow, so its view exists when
            // open returns, and a null fragment leaves the host empty.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        return host;
    }
}
