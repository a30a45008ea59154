/*
 * Fades a view between two alpha values over the given time with a linear interpolator and returns
 * the running animation; the shorter overload passes no listener.
 */
package com.tl.commonlibrary.tool;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class AlphaAnimationHelper {

    public static AlphaAnimation startAlphaAnimation(View view, float startAlpha, float endAlpha, int durationMillis) {
        return startAlphaAnimation(view, startAlpha, endAlpha, durationMillis, null);
    }

    /**
     * view透明度动画
     */
    public static AlphaAnimation startAlphaAnimation(View view, float startAlpha, float endAlpha, int durationMillis, Animation.AnimationListener listener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(durationMillis);
        // No fill-after is set, so the view goes back to its own alpha once the animation ends.
        alphaAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(listener);
        return alphaAnimation;
    }
}
