/*
 * Carries a release or edit notice for one contract id over the event bus; ContractListFragment
 * schedules a list refresh whenever it receives one.
 */
package com.tl.contract.event;

import com.tl.commonlibrary.event.BaseEvent;

/**
 * @description 合约改变
 */

public class ContractChangedEvent extends BaseEvent{

    public Type type;
    public long contractId;

    public ContractChangedEvent(Type type, long contractId) {
        super(17);
        this.type = type;
        this.contractId = contractId;
    }

    public enum Type{
        RELEASE,
        EDIT
    }
}
