/*
 * Runs the account flows against the server started in setUp: login with the right password, with
 * a wrong password and with an empty field, a forgotten-password reset, and logout. Each test
 * registers or signs in its own member. Checks are made on the toast, on UserSession, on whether a
 * screen finishes, and on serverAccepts, which asks the server whether a mobile and password pair
 * logs in. The reset test walks three screens, and each one is built from the intent the previous
 * screen started.
 */
package com.tl.cn2401.user.login;

import android.content.Intent;
import android.widget.EditText;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.cn2401.setting.UserSettingActivity;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.demand.ServerEnv;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubs.server.StubServer;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in, resetting a forgotten password and logging out against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
    }

    @Test
    public void rightPasswordStoresTheSession() throws IOException {
        String mobile = AppServerEnv.register("abc12345");
        // tapLogin returns the login screen it used, so the test can wait for that screen to
        // finish.
        LoginActivity login = AppServerEnv.tapLogin(mobile, "abc12345");
        ServerTestEnv.waitUntil(login::isFinishing);
        assertEquals(mobile, UserSession.getCurrentMobile());
        assertEquals("登录成功", ServerTestEnv.lastToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws IOException {
        String mobile = AppServerEnv.register("abc12345");
        LoginActivity login = AppServerEnv.tapLogin(mobile, "abc99999");
        // The refusal comes back from the server, so the test waits for the toast. After that, no
        // session may be stored and the login screen must still be open.
        ServerTestEnv.waitUntil(() -> "用户名或密码错误".equals(ServerTestEnv.lastToast()));
        assertFalse(UserSession.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedBeforeAnyRequest() {
        // Each empty field has its own toast: an empty phone is checked first, then an empty
        // password with a phone filled in.
        AppServerEnv.tapLogin("", "abc12345");
        assertEquals("请输入用户名", ServerTestEnv.lastToast());
        AppServerEnv.tapLogin("13800000000", "");
        assertEquals("请输入6-16位密码", ServerTestEnv.lastToast());
        // no request went out: the progress dialog a request opens never showed
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws IOException {
        String mobile = AppServerEnv.register("abc12345");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.phoneEText, mobile);
        forget.findViewById(R.id.verifyBtn).performClick();
        ServerTestEnv.waitUntil(() -> "验证码已发送".equals(ServerTestEnv.lastToast()));
        // lastSmsCode reads the code the server recorded for this mobile, so the test can type it
        // as a user would.
        type(forget, R.id.verifyEText, StubServer.lastSmsCode(mobile));
        forget.findViewById(R.id.nextBtn).performClick();

        // Step two is built from the intent that the next button started, so it receives whatever
        // step one put into that intent.
        Intent next = shadowOf(forget).getNextStartedActivity();
        ForgetPasswordStepTwoActivity reset = Robolectric.buildActivity(ForgetPasswordStepTwoActivity.class, next).setup().get();
        type(reset, R.id.passwordEText, "newpass99");
        type(reset, R.id.rePasswordEText, "newpass99");
        reset.findViewById(R.id.sure).performClick();
        ServerTestEnv.waitUntil(() -> "密码重置成功".equals(ServerTestEnv.lastToast()));
        // The old password stops working as soon as the reset succeeds.
        assertFalse(AppServerEnv.serverAccepts(mobile, "abc12345"));

        // the login screen opens with the phone filled in; the new password logs in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(reset).getNextStartedActivity()).setup().get();
        assertEquals(mobile, ((EditText) login.findViewById(R.id.nameEText)).getText().toString());
        type(login, R.id.passwordEText, "newpass99");
        login.findViewById(R.id.loginBtn).performClick();
        ServerTestEnv.waitUntil(login::isFinishing);
        assertEquals(mobile, UserSession.getCurrentMobile());
    }

    @Test
    public void loggingOutClearsTheSession() throws IOException {
        // Signs in without any screen, so logging out is the only step driven through the UI.
        ServerTestEnv.signIn();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.exit_login_tv).performClick();
        // Both assertions run straight after the confirm click with no wait, so the session must
        // be cleared and settings closed during the click itself.
        ServerEnv.clickInDialog(null, R.id.confirmOkBtn);
        assertFalse(UserSession.isLoggedIn());
        assertTrue(settings.isFinishing());
    }
}
