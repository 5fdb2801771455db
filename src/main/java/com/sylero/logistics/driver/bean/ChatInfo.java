/*
 * Read-only chat message record with integer senderType and type codes, content text, and a
 * creation time kept as a string; only getters are declared.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 客服对话消息：senderType 2 为总部；type 3 为语音（content 为音频地址）。
 */
public class ChatInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int senderType;
	private int type;
	private String content;
	private String creatTime;

	public int getSenderType() {
		return senderType;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCreatTime() {
		return creatTime;
	}
}
