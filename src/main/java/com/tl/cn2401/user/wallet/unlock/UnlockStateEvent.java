/*
 * Bus event UnLockActivity posts, with type 1, after saving a new gesture.
 */
package com.tl.cn2401.user.wallet.unlock;

import com.tl.commonlibrary.event.BaseEvent;

public class UnlockStateEvent extends BaseEvent {
    private int type;

    public UnlockStateEvent(int type) {
        super(15);
        this.type = type;
    }
}
