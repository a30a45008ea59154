package com.tl.commonlibrary.tool.animation.effects;

import android.animation.Animator;
import android.view.View;

/**
 * Provides with the animators associated with the view
 */

public interface AnimatorProvider {
    /**
     * Returns the animators to play on the given view.
     */
    Animator[] getAnimators(View view);
}
