/*
 * Carries a new recommendation status as a plain int under EVENT_NEWS_RECOMMEND_STATUS_CHANGED.
 */
package com.tl.commonlibrary.event;

/**
 * 资讯推荐状态变更事件
 */

public class NewsRecommendStatusEvent extends BaseEvent {

    public int status;

    public NewsRecommendStatusEvent(int status) {
        super(EVENT_NEWS_RECOMMEND_STATUS_CHANGED);
        this.status = status;
    }
}
