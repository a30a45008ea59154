package com.js.im.smack.listener;

import org.jivesoftware.smack.packet.Message;

/**
 * Callbacks for the result of sending a message and for each message received.
 */
public interface OnChatListener {


	/**
	 * 发送消息结果回调的接口
	 * 
	 * @param [@link Message] msg
	 */
	void onSendMessageResultSuccess(Message msg);

	/**
	 * 发送消息失败的接口回调
	 * 
	 * @param [@link Message] msg
	 */
	void onSendMessageResultFailed(Message msg);

	/**
	 * 接收消息的接口回调
	 * 
	 * @param [@link Message] msg
	 */
	void onReceiveMessage(Message msg);

}
