/*
 * Checks the change-password screen against the server started in setUp. In the first test, a
 * wrong old password is refused with the server's message and the screen stays open. Retyping the
 * right old password then changes the password, ends the local session, and leaves the server
 * accepting only the new password. The second test shows that a new password shorter than six
 * characters is refused at once, even when the old password is typed last, so the order in which
 * fields are filled does not skip the length check.
 */
package com.tl.cn2401.user.changeinfo;

import com.tl.cn2401.AppServerEnv;
import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.session.UserSession;
import com.tl.libpay.ServerTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static com.tl.cn2401.AppServerEnv.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdTest {

    @Before
    public void setUp() throws IOException {
        AppServerEnv.start();
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws IOException {
        String mobile = AppServerEnv.register("abc12345");
        AppServerEnv.logIn(mobile, "abc12345");
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(screen, R.id.old_pwd_cet, "wrong999");
        type(screen, R.id.new_pwd_cet, "newpass99");
        type(screen, R.id.sure_pwd_cet, "newpass99");
        AppServerEnv.clickText(screen, "确定");
        // The wrong old password is only refused after a round trip to the server, so the test
        // polls for the toast instead of asserting straight away.
        ServerTestEnv.waitUntil(() -> "原密码错误".equals(ServerTestEnv.lastToast()));
        assertFalse(screen.isFinishing());

        // Only the old password is retyped, so the new and confirm fields still hold what was
        // typed before the first attempt.
        type(screen, R.id.old_pwd_cet, "abc12345");
        AppServerEnv.clickText(screen, "确定");
        ServerTestEnv.waitUntil(screen::isFinishing);
        assertEquals("密码修改成功", ServerTestEnv.lastToast());
        // the session ends with the old password
        assertFalse(UserSession.isLoggedIn());
        // Checks both passwords against the server itself, not only against the local session that
        // was cleared above.
        assertFalse(AppServerEnv.serverAccepts(mobile, "abc12345"));
        assertTrue(AppServerEnv.serverAccepts(mobile, "newpass99"));
    }

    @Test
    public void aShortNewPasswordIsRefusedWhenTheOldOneIsTypedLast() throws IOException {
        String mobile = AppServerEnv.register("abc12345");
        AppServerEnv.logIn(mobile, "abc12345");
        UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(screen, R.id.new_pwd_cet, "abc12");
        type(screen, R.id.sure_pwd_cet, "abc12");
        type(screen, R.id.old_pwd_cet, "abc12345");
        AppServerEnv.clickText(screen, "确定");
        // Asserted with no wait, so the refusal toast must already be showing when the click
        // returns.
        assertEquals("密码长度最少为6位", ServerTestEnv.lastToast());
        assertFalse(screen.isFinishing());
    }
}
