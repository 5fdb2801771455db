/*
 * Generic response envelope holding a success flag, an error code and a typed content payload.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

public class BaseResponseDto<E> extends BaseBean {
	private static final long serialVersionUID = 1L;
	protected int flag;//表示反回是否成功
	protected String errorCode;
	protected E content;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * getErroCode and setErroCode read and write the errorCode field.
	 */
	public String getErroCode() {
		return errorCode;
	}

	public void setErroCode(String erroCode) {
		this.errorCode = erroCode;
	}

	public E getContent() {
		return content;
	}

	public void setContent(E content) {
		this.content = content;
	}

}
