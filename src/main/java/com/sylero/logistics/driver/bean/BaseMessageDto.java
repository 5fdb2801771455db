/*
 * Generic read-only wrapper that pairs an integer messageType with a content payload of type T;
 * only getters are declared.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 推送透传消息的外层：messageType 与 content。
 */
public class BaseMessageDto<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int messageType;
	private T content;

	public int getMessageType() {
		return messageType;
	}

	public T getContent() {
		return content;
	}
}
