/*
 * Counts selected items against a maximum and notifies listeners with full, empty and the count.
 * update moves the count by one and clamps it to 0..max; fill and reset jump straight to either
 * end.
 */
package com.tl.demand.common;

import java.util.ArrayList;

/**
 * description: 选择数量计数控制类
 */

public class SelectionCounter {

    private ArrayList<OnChangeListener> listeners;
    /**
     * Both flags start false, so the first reset on a new counter still notifies.
     */
    private boolean full = false;
    private boolean empty = false;
    private int count;
    
    public SelectionCounter() {

    }
    
    /**
     * Skips everything when already full, so repeated fills do not notify again.
     */
    public void fill(int max) { //已满
        if (!full) {
            count = max;
            full = true;
            empty = false;
            notifyListeners();
        }
    }
    
    public void clear() {
        reset();
    }
    
    public void reset() { //清空
        if (!empty) {
            count = 0;
            full = false;
            empty = true;
            notifyListeners();
        }
    }
    
    private void notifyListeners() {
        if (null != listeners && !listeners.isEmpty()) {
            for (OnChangeListener o : listeners) {
                o.onChanged(full, empty, count);
            }
        }
    }
    
    public void update(boolean increased, int max) {//数量增减变化回调
        if (increased) {
            count++;
            if (count >= max) {
                count = max;
                fill(max);
            } else {
                empty = false;
                full = false;
            }
        } else {
            count--;
            if (count <= 0) {
                count = 0;
                reset();
            } else {
                empty = false;
                full = false;
            }
        }
        notifyListeners();
    }

    public void addListener(OnChangeListener onChangeListener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        // Adding a listener that is already registered has no effect.
        if (!listeners.contains(onChangeListener)) {
            listeners.add(onChangeListener);
        }
    }
    
    public interface OnChangeListener {
        void onChanged(boolean full, boolean empty, int count);
    }
}
