/*
 * Bundles a user id, a price and a View under EVENT_ENTERPRISE, holding the View reference
 * directly.
 */
package com.tl.commonlibrary.event;

import android.view.View;

public class ViewEvent extends BaseEvent{
    public View view;
    public double price;
    public long userId;

    public ViewEvent(long userId, double price, View view) {
        super(EVENT_ENTERPRISE);
        this.userId = userId;
        this.price = price;
        this.view = view;
    }

   }
