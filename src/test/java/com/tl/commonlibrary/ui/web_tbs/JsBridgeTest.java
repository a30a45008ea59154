/*
 * Opens WebActivity and feeds ProgressWebView.callNative JSON payloads shaped like those prompt()
 * carries, checking that the injected script names goBack. It then checks that an unknown method
 * or a wrong argument list returns an empty string and leaves the screen open, and that a correct
 * goBack call finishes it.
 */
package com.tl.commonlibrary.ui.web_tbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tl.commonlibrary.CommonTestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page calls NativeJsScope through window.HostApp: prompt() carries {"method", "args"}.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void pageCallReachesNativeScopeAndBadCallsAreIgnored() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(CommonTestEnv.start(), "http://127.0.0.1:9/h5/a.html", "")).setup().get();

        assertTrue(ProgressWebView.injectScript().contains("\"goBack\""));
        // A method that is not there, or arguments that do not fit, change nothing.
        assertEquals("", ProgressWebView.callNative(web.getWebView(), "{\"method\":\"noSuchMethod\",\"args\":[]}"));
        // goBack is called with no arguments, so [1] must not run it; the isFinishing check below
        // is what proves nothing ran.
        assertEquals("", ProgressWebView.callNative(web.getWebView(), "{\"method\":\"goBack\",\"args\":[1]}"));
        assertFalse(web.isFinishing());

        ProgressWebView.callNative(web.getWebView(), "{\"method\":\"goBack\",\"args\":[]}");
        assertTrue(web.isFinishing());
    }
}
