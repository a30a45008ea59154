/*
 * Carries one public count field that receivers can read or overwrite directly.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.event.BaseEvent;

public class CountEvent extends BaseEvent{
    public int count;
    public CountEvent(int count) {
        super(13);
        this.count=count;
    }
}
