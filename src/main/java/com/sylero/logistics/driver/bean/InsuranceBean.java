/*
 * Adds nothing to Insurance; it only gives that type a second name.
 */
package com.sylero.logistics.driver.bean;

/**
 * 运费险列表项的旧名称，即 Insurance。
 */
public class InsuranceBean extends Insurance {

	private static final long serialVersionUID = 1L;
}
