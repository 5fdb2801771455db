/*
 * Generic response wrapper. The caller picks T, so datas may hold one record or a list.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 云图检索的应答：status 1 为成功，datas 为记录。
 */
public class MapResponseDto<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int status;
	private T datas;

	public int getStatus() {
		return status;
	}

	public T getDatas() {
		return datas;
	}
}
