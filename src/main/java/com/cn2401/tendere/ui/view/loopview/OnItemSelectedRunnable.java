/*
 * When run, reads the LoopView's selected item at that moment and passes it to the view's
 * onItemSelectedListener.
 */
package com.cn2401.tendere.ui.view.loopview;

final class OnItemSelectedRunnable implements Runnable {
    final LoopView loopView;

    OnItemSelectedRunnable(LoopView loopview) {
        super();
        this.loopView = loopview;
    }

    @Override
    public final void run() {
        this.loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
