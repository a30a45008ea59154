/*
 * Represents one chat item, stored locally and also sent over the network. It is either a real
 * message or a history divider line, told apart by messageNativeType. bindUserId ties each stored
 * row to the signed-in account, and isService marks customer-service senders with the value 1. The
 * two static factories build ready-made local items bound to UserSession's current user: an empty
 * divider, and a read greeting from an agent.
 */
package com.tl.commonlibrary.ui.beans;

import com.tl.commonlibrary.ui.session.UserSession;

import java.io.Serializable;

/**
 * 单个聊天消息块bean
 */

public class ChatMessage implements Serializable {
    // /////////////数据库属性////////////////////////
    private static final long serialVersionUID = 1L;

    /**
     * 消息的本地类型：普通消息或历史线
     */
    private int messageNativeType = MESSAGE_NATIVE_TYPE_MESSAGE;
    /**
     * The messageNativeType field starts at this value, so an object from the no-arg constructor
     * counts as an ordinary message until it is changed.
     */
    public static final int MESSAGE_NATIVE_TYPE_MESSAGE = 0;
    /**
     * Any messageNativeType other than 0 or 1 makes both isMessage and isHistoryLine return false.
     */
    public static final int MESSAGE_NATIVE_TYPE_HISTORY_LINE = 1;
    /**
     * 本地数据库关联的用户id，用于帐号区分
     */
    private Long bindUserId;

    /**
     * 对方的昵称，可能显示在聊天界面，给用户看
     */
    private String nickName;

    // //////////网络消息体属性////////////////////////////
    /**
     * 消息接收用户ID
     */
    private String toUserId;

    /**
     * 消息发送人id
     */
    private String sender;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 此消息是否已读过，true表示已读，false表示从未读过
     */
    private boolean isRead;

    /**
     * Stored as an int, with a separate boolean accessor isService that treats only 1 as customer
     * service.
     */
    private int isService = 0;//1表示是客服，0表示是普通用户

    public ChatMessage() {
        super();
    }

    /**
     * Sets every field directly, with no defaults applied. It is the all-fields counterpart to the
     * setter chains used by the factories below.
     */
    public ChatMessage(int messageNativeType, Long bindUserId, String nickName, String toUserId, String sender, String content, boolean isRead, int isService) {
        this.messageNativeType = messageNativeType;
        this.bindUserId = bindUserId;
        this.nickName = nickName;
        this.toUserId = toUserId;
        this.sender = sender;
        this.content = content;
        this.isRead = isRead;
        this.isService = isService;
    }


    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public Long getBindUserId() {
        return bindUserId;
    }

    public void setBindUserId(Long bindUserId) {
        this.bindUserId = bindUserId;
    }

    /**
     * A missing binding is returned as 0, which avoids the NullPointerException that unboxing a
     * null Long would throw.
     */
    public long getBindUserIdSimple() {
        return bindUserId != null ? bindUserId : 0;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public boolean isService() {
        return this.isService == 1;
    }

    public int getMessageNativeType() {
        return messageNativeType;
    }

    public void setMessageNativeType(int messageNativeType) {
        this.messageNativeType = messageNativeType;
    }

    public boolean isMessage() {
        return this.messageNativeType == MESSAGE_NATIVE_TYPE_MESSAGE;
    }

    public boolean isHistoryLine() {
        return this.messageNativeType == MESSAGE_NATIVE_TYPE_HISTORY_LINE;
    }

    /**
     * 获取一个通用的历史线对象。
     *
     * @return 一个新创建的通用的历史线对象。
     */
    public static ChatMessage getHistoryLineMessage() {
        // A divider carries no text. It is marked read, so it does not count as unread, and it is
        // bound to the current user like a real row.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setIsRead(true);
        chatMessage.setContent("");
        chatMessage.setBindUserId(UserSession.getCurrentUserId());
        chatMessage.setMessageNativeType(MESSAGE_NATIVE_TYPE_HISTORY_LINE);
        return chatMessage;
    }

    /**
     * 获取一个，通用的服务等待序言消息对象。
     *
     * @return 一个新创建的通用的“客服接待提示语”对象
     */
    public static ChatMessage getCustomerServiceWaitMessage(String sender, String nickName) {
        // Builds the waiting greeting shown when an agent is assigned. Both sender and toUserId
        // receive the agent id, isService is 1, and the item is already read. The agent's nickname
        // is inserted into the middle of the fixed greeting text.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setSender(sender);
        chatMessage.setNickName(nickName);
        chatMessage.setToUserId(sender);
        chatMessage.setIsService(1);
        chatMessage.setIsRead(true);
        chatMessage.setContent("您好，客服" + nickName + "正在接入中，请先描述一下您的问题。");
        chatMessage.setBindUserId(UserSession.getCurrentUserId());
        chatMessage.setMessageNativeType(ChatMessage.MESSAGE_NATIVE_TYPE_MESSAGE);
        return chatMessage;
    }
}
