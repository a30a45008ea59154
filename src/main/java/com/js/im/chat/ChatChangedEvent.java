/*
 * An event-bus payload carrying a ChatMessage that changed, marked as an update by default or as a
 * delete. ChatActivity posts update events after each save.
 */
package com.js.im.chat;

import com.tl.commonlibrary.event.BaseEvent;
import com.tl.commonlibrary.ui.beans.ChatMessage;

public class ChatChangedEvent extends BaseEvent {
    public static final int TYPE_UPDATE=1;
    public static final int TYPE_DELETE=2;
    private ChatMessage message;
    private int type=TYPE_UPDATE;
    public ChatChangedEvent(ChatMessage message) {
        // Both constructors pass the same event code 6 to BaseEvent.
        super(6);
        this.message = message;
    }

    public ChatChangedEvent(ChatMessage message, int type) {
        super(6);
        this.message = message;
        this.type = type;
    }

    public boolean isDelete() {
        return type== TYPE_DELETE;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
