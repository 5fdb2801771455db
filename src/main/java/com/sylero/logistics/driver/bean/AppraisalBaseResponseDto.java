/*
 * Generic response envelope for appraisal results: a success flag, an error code, an average rank
 * and a count, alongside a typed content payload. Serializing it also serializes content, so
 * whatever object E holds at runtime must itself be serializable.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

public class AppraisalBaseResponseDto<E> extends BaseBean {
	private static final long serialVersionUID = 1L;
	protected int flag;//表示反回是否成功
	protected String erroCode;
	protected float averageRank;
	protected long count;
	protected E content;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getErroCode() {
		return erroCode;
	}

	public void setErroCode(String erroCode) {
		this.erroCode = erroCode;
	}

	public float getAverageRank() {
		return averageRank;
	}

	public void setAverageRank(float averageRank) {
		this.averageRank = averageRank;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public E getContent() {
		return content;
	}

	public void setContent(E content) {
		this.content = content;
	}

}
