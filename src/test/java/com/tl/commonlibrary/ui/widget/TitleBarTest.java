/*
 * Uses CrashActivity as the host screen for TitleBar, after AppEnv.init sets up what that screen
 * reads. Each test builds the activity and finds the bar by R.id.actionBar. The first test checks
 * the title text and that the left button finishes the activity. The second finds a text action by
 * its label and checks that tapping it shows an alert dialog, which is what CrashActivity's
 * handler does.
 */
package com.tl.commonlibrary.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.exception.CrashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Before
    public void setUp() {
        // What the app's Application does first; the crash screen reads its log through it.
        AppEnv.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheScreenTitleAndItsBackButtonClosesTheScreen() {
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class).setup().get();
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.actionBar);

        TextView title = (TextView) titleBar.findViewById(R.id.titleBarTitle);
        assertEquals(activity.getString(R.string.crash_title), title.getText().toString());

        assertFalse(activity.isFinishing());
        titleBar.findViewById(R.id.titleBarLeft).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTextActionTapReachesTheHandlerTheScreenOverrode() {
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class).setup().get();
        TitleBar titleBar = (TitleBar) activity.findViewById(R.id.actionBar);
        // The action is found by its crash_clear label through findText rather than by an id.
        TextView action = findText(titleBar, activity.getString(R.string.crash_clear));
        assertNotNull(action);

        // CrashActivity overrides onAction; the bar calls performAction, which hands on to it.
        action.performClick();
        // ShadowAlertDialog keeps the last AlertDialog created, so a showing one here means the
        // tap reached the screen's handler.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Depth-first search: a view is tested before its children, and the first match in child order
     * wins. Subclasses such as Button count as TextView. The method returns null when no TextView
     * under view has exactly that text.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
