/*
 * Hosts the enterprise tools screen. The static launcher opens it only for a logged-in user with
 * enterprise authority, and onCreate places a new EnterpriseToolFragment in the container layout.
 */
package com.tl.cn2401.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tl.cn2401.R;
import com.tl.cn2401.user.UserManager;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.session.UserSession;

public class EnterpriseActivity extends BaseFragmentActivity {
    /**
     * Starts the screen only when UserManager.ensureLoggedIn(context) and
     * UserSession.hasEnterpriseAuthority() are both true. Otherwise the call does nothing and
     * shows no feedback.
     */
    public static void launch(Context context) {
        if (UserManager.ensureLoggedIn(context)) {
            if (UserSession.hasEnterpriseAuthority()) {
                context.startActivity(new Intent(context, EnterpriseActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_enterprise);
        setTitle(R.string.menu_enterprise);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Using replace rather than add means the container ends up holding only this new
        // fragment, whatever it held before.
        transaction.replace(R.id.containerLayout, new EnterpriseToolFragment());
        transaction.commit();
    }

    /**
     * Empty override, so any click passed to the activity has no effect.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Empty override, so any trigger a fragment sends here is ignored.
     */
    @Override
    public void onFragmentTrigger(int type, Bundle args) {

    }


}
