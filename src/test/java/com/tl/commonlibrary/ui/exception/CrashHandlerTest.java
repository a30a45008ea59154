/*
 * Installs CrashHandler over a recording default handler and feeds it one crash. It then checks
 * that the crash is passed on, saved as a log, listed by CrashActivity and opened in
 * CrashDetailActivity. The previous default handler is restored in finally, so the JVM-wide
 * setting does not stay changed after the test. The list is expected to hold this single crash's
 * log.
 */
package com.tl.commonlibrary.ui.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tl.commonlibrary.CommonTestEnv;
import com.tl.commonlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void savedCrashLogIsListedAndOpens() {
        CommonTestEnv.start();
        // The JVM-wide default handler is saved here so the finally block can put it back.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        try {
            // The recorder must be in place before install, because the assertion below expects
            // CrashHandler to pass crashes on to the handler that was current when it was
            // installed.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    passedOn[0] = e;
                }
            });
            CrashHandler.getInstance().install();
            Throwable crash = new IllegalStateException("boom", new ArithmeticException("divide by zero"));
            // The crash is delivered by calling the now-current default handler on this thread,
            // without throwing, so the test keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The crash still reaches the handler that was there before.
            assertSame(crash, passedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        CrashActivity activity = Robolectric.setupActivity(CrashActivity.class);
        ListView listView = activity.findViewById(R.id.listView);
        // One item, the log of the single crash fed in above.
        assertEquals(1, listView.getAdapter().getCount());
        String log = (String) listView.getAdapter().getItem(0);
        // The cause appears in the saved text as well as the top-level exception.
        assertTrue(log, log.contains("java.lang.ArithmeticException: divide by zero"));
        // the crash itself, with where it was thrown
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom\n\tat " + CrashHandlerTest.class.getName()));

        // Clicking the first row starts CrashDetailActivity with the whole log as its content
        // extra.
        shadowOf(listView).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(log, next.getStringExtra("content"));
    }
}
