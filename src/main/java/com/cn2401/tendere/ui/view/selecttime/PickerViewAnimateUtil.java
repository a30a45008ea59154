package com.cn2401.tendere.ui.view.selecttime;

import android.view.Gravity;

import com.cn2401.tendere.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get animation resource for the dialog position
     *
     * @param position position of the dialog
     * @param isInAnimation in or out animation, true for in, false for out
     * @return animation resource
     */
    public static int getAnimationResource(int position, boolean isInAnimation) {
        // Returns INVALID (-1) for CENTER and any gravity other than exactly BOTTOM, so callers
        // must check before using it.
        int animationRes = INVALID;
        switch (position) {
            case Gravity.CENTER:
                break;
            case Gravity.BOTTOM:
                animationRes = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return animationRes;
    }
}
