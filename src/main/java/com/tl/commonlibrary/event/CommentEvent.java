/*
 * Describes a comment action; the constructor sets only type, leaving count, targetId and content
 * for callers to assign.
 */
package com.tl.commonlibrary.event;

public class CommentEvent extends BaseEvent {

    public Type type;
    public int count;
    public String targetId;
    public String content;

    public enum Type {
        REPLY_OPEN,
        REPLY_CLOSE,
        COMMENT_COUNT;
    }

    public CommentEvent(Type type) {
        super(EVENT_COMMENT);
        this.type = type;
    }
}
