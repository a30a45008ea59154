/*
 * BaseEvent tagged EVENT_UPDATE_USER with a refresh flag. The no-argument constructor keeps the
 * field initializer's true, while the other constructor lets the sender post false.
 */
package com.tl.commonlibrary.event;

/**
 * user属性发生改变时通知其他页面更新
 */
public class UpdateUserEvent extends BaseEvent {
    /**
     * 是否刷新User信息
     */
    public boolean refresh = true;

    public UpdateUserEvent() {
        super(EVENT_UPDATE_USER);
    }

    public UpdateUserEvent(boolean refresh) {
        super(EVENT_UPDATE_USER);
        this.refresh = refresh;
    }
}
