/*
 * Single-method callback returning an array of Animator objects built for the given view.
 */
package com.tl.commonlibrary.tool.animation;

import android.animation.Animator;
import android.view.View;

/**
 * 提供一个动画创建接口，使调用者不用去维护animator的创建
 */
public interface AnimatorProvider {
    Animator[] createAnimators(View view);
}
