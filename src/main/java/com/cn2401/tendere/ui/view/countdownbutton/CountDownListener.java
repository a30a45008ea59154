/*
 * Callbacks for a countdown's start, each countDown tick with an int, and finish.
 */
package com.cn2401.tendere.ui.view.countdownbutton;

/**
 * 做相应的处理
 */
public interface CountDownListener
{
    public void start();
    public void countDown(int min);
    public void finish();
}
