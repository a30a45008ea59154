/*
 * Event under BaseEvent code 10 whose single kind signals a successful release.
 */
package com.tl.auction.common.event;

import com.tl.commonlibrary.event.BaseEvent;

public class AuctionEvent extends BaseEvent {

    public Type type;

    public AuctionEvent(Type type) {
        super(10);
        this.type = type;
    }

    public enum Type {
        RELEASE_SUCCESS
    }
}
