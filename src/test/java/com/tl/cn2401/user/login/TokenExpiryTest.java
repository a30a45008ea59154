/*
 * Signs in during setUp, then sets the system property stub.tokenTtlMinutes to "0" and builds
 * SystemMessageActivity. The test expects the screen's request to be refused, which must clear the
 * session and show a confirm dialog reading "登录已失效，请重新登录". tearDown clears the property so it does
 * not carry over into other tests.
 */
package com.tl.cn2401.user.login;

import android.widget.TextView;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.user.msg.SystemMessageActivity;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libpay.ServerTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A request with an expired token ("101") logs the user out and offers to log in again. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    @Before
    public void setUp() throws Exception {
        AppServerEnv.start();
        ServerTestEnv.signIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.tokenTtlMinutes");
    }

    @Test
    public void anExpiredTokenLogsOutAndAsksToLogInAgain() {
        // Set after setUp has already signed in, so only the request made by the message screen is
        // expected to meet the zero lifetime.
        System.setProperty("stub.tokenTtlMinutes", "0");
        Robolectric.buildActivity(SystemMessageActivity.class).setup();
        // Polls until a dialog exists and is showing, because the refusal arrives after the screen
        // is set up.
        ServerTestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserSession.isLoggedIn());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.confirmContentTView);
        assertEquals("登录已失效，请重新登录", message.getText().toString());
    }
}
