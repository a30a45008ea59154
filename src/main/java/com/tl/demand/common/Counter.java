/*
 * Keeps an integer count between zero and a caller-given limit, with two sticky end states: fixed
 * at the limit and cleared at zero. step moves the count and falls into fixCount or clear at the
 * bounds. Each state change is pushed to registered listeners as the fixed flag, the cleared flag
 * and the count.
 */
package com.tl.demand.common;

import java.util.ArrayList;

/**
 * 计数器
 */

public class Counter {

    /**
     * Both flags start false, so the first clear or fixCount on a new counter always runs and
     * notifies.
     */
    private boolean fixed = false;
    private boolean cleared = false;
    private int count;

    private ArrayList<CounterListener> listeners;

    /**
     * 固定计数
     *
     * @param count
     */
    public void fixCount(int count) {
        // A second call while fixed is ignored, even with a different count; clear or a step must
        // unfix the counter first.
        if (this.fixed) return;
        this.count = count;
        this.fixed = true;
        this.cleared = false;

        notifyListeners();
    }

    /**
     * 重置计数
     */
    public void resetCount() {
        this.clear();
    }

    /**
     * 归零
     */
    public void clear() {
        if (cleared) return;
        count = 0;
        fixed = false;
        cleared = true;

        notifyListeners();
    }

    private void notifyListeners() {
        if (this.listeners == null || listeners.isEmpty()) {
            return;
        }
        for (CounterListener l : listeners) {
            l.onChanged(fixed, cleared, count);
        }
    }

    /**
     * 步进/步退
     *
     * @param forward 是否步进
     * @param limit   步进/步退限制
     */
    public void step(boolean forward, int limit) {
        if (forward) {
            count++;
            // With limit 3 and count 2, a forward step makes the count 3 and fixCount(3) notifies
            // if the counter was not yet fixed; the notify at the end of step then sends a second
            // call with the same values.
            if (count >= limit) {
                count = limit;
                fixCount(limit);
            } else {
                this.cleared = false;
                this.fixed = false;
            }

        } else {
            count--;
            if (count <= 0) {
                count = 0;
                this.clear();

            } else {
                this.cleared = false;
                this.fixed = false;
            }
        }
        notifyListeners();
    }

    public void addListener(CounterListener l) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        // Duplicates are detected with contains, so adding the same listener twice registers it
        // only once.
        if (!this.listeners.contains(l)) {
            this.listeners.add(l);
        }
    }

    /**
     * 计数器监听器
     */
    public interface CounterListener {
        /**
         * 计数状态变化，供UI变化处理
         *
         * @param fixed 是否已固定
         * @param count 当前计数
         */
        void onChanged(boolean fixed, boolean cleared, int count);
    }
}
