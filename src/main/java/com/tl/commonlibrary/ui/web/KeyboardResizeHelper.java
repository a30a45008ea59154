/*
 * Resizes an activity's content view to fit the visible window area while the soft keyboard is
 * shown, and restores its first measured height when the keyboard is gone. A global layout
 * listener on the first child of the content frame records that height on its first pass. On every
 * later layout it compares the visible display frame with the root view height and writes a new
 * height into the child's layout params. The helper stays alive through the listener it registers.
 */
package com.tl.commonlibrary.ui.web;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {
    private int originalHeight;
    private int previousVisibleHeight;

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int translucentOffset;

    private boolean firstLayout = true;

    /**
     * Must be called after the content view is set, since the constructor reads child 0 of the
     * content frame.
     */
    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    originalHeight = contentView.getHeight();
                    firstLayout = false;
                }
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();

        // It acts only when the visible height has changed, so the requestLayout below does not
        // keep triggering further resizes.
        if (visibleHeight != previousVisibleHeight) {
            int heightDifference = contentView.getRootView().getHeight() - visibleHeight;
            // Example: a root height of 1920 with 1000 visible gives a difference of 920, which is
            // above 480, so the keyboard counts as shown.
            boolean hasKeyboard = heightDifference > contentView.getRootView().getHeight() / 4; // Kinda arbitrary, but should work in most case
            if (hasKeyboard) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Root height minus the difference is the visible height, so the view shrinks
                    // to the uncovered area plus translucentOffset.
                    contentLayoutParams.height = contentView.getRootView().getHeight() - heightDifference + translucentOffset;
                } else {
                    contentLayoutParams.height = contentView.getRootView().getHeight() - heightDifference;
                }
            } else {
                // Without a keyboard the height goes back to the value captured on the first
                // layout.
                contentLayoutParams.height = originalHeight;
            }

            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Height of the part of the window not covered by system bars or the keyboard.
        return (rect.bottom - rect.top);
    }
}
