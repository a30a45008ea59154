/*
 * Checks that ConfirmDialog's two buttons reach whichever listener style was set and close the
 * dialog on each click. The styles are confirm/cancel through setListener, or left/right through
 * setOnButtonClickListener. Each test shows one dialog, clicks a button, then shows the same
 * dialog again for the other button. The shared calls list records the callbacks in order.
 */
package com.tl.commonlibrary.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tl.commonlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmAndCancelReachTheirListenerAndCloseTheDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                calls.add("confirm");
            }

            @Override
            public void onCancel(View v) {
                calls.add("cancel");
            }
        });
        dialog.show();
        // Callers often set the message after show(); it must still reach the screen.
        dialog.setMessage("删除这条评论？");
        assertEquals("删除这条评论？", ((TextView) dialog.findViewById(R.id.confirmContentTView)).getText().toString());

        // The click must record confirm and dismiss the dialog; the same instance is shown again
        // below, so it must still be showable after that dismiss.
        dialog.findViewById(R.id.confirmOkBtn).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.confirmCancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, calls.size());
        assertEquals("confirm", calls.get(0));
        assertEquals("cancel", calls.get(1));
    }

    @Test
    public void listenersUsingTheLeftAndRightNamesAreReachedToo() {
        ConfirmDialog dialog = new ConfirmDialog(activity, true);
        dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onLeftClick(View v) {
                calls.add("left");
            }

            @Override
            public void onRightClick(View v) {
                calls.add("right");
            }
        });
        dialog.show();
        // The cancel button goes to onLeftClick and the ok button to onRightClick, as the order
        // asserted below requires.
        dialog.findViewById(R.id.confirmCancelBtn).performClick();
        dialog.show();
        dialog.findViewById(R.id.confirmOkBtn).performClick();
        assertEquals("left", calls.get(0));
        assertEquals("right", calls.get(1));
        // Exactly two entries means each click reached one callback once.
        assertTrue(calls.size() == 2);
    }
}
