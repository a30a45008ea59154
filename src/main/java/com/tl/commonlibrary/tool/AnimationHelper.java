/*
 * Builds and immediately starts view animations: every alpha overload funnels into the
 * five-argument version, with a default of 400 ms and no listener, while shake plays a predefined
 * animation resource.
 */
package com.tl.commonlibrary.tool;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tl.commonlibrary.R;

public class AnimationHelper {

    public static AlphaAnimation fadeIn(View view) {
        return animateAlpha(view, 0, 1);
    }

    public static AlphaAnimation animateAlpha(View vg, float from, float to) {
        return animateAlpha(vg, from, to, 400, null);
    }

    public static AlphaAnimation animateAlpha(View vg, float from, float to, int time) {
        return animateAlpha(vg, from, to, time, null);
    }

    /**
     * The linear interpolator makes the alpha change at constant speed over time, which is in
     * milliseconds. The returned object lets callers cancel the animation or change it further.
     */
    public static AlphaAnimation animateAlpha(View vg, float from, float to, int time, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(time);
        animation.setInterpolator(new LinearInterpolator());
        vg.startAnimation(animation);
        animation.setAnimationListener(listener);
        return animation;
    }


    public static void shake(View view) {
        Animation shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_shake);
        view.startAnimation(shake);
    }

}
