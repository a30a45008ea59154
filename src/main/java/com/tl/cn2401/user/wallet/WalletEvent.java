package com.tl.cn2401.user.wallet;

import com.tl.commonlibrary.event.BaseEvent;

public class WalletEvent extends BaseEvent {
    /**
     * Event code, e.g. 4 after a bank card was added, 6 when the bank card info is missing.
     */
    public int code;

    public WalletEvent(int code) {
        // Every WalletEvent uses the same base code; the meaning is carried in code.
        super(14);
        this.code = code;
    }
}
