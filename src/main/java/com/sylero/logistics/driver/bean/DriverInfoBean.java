package com.sylero.logistics.driver.bean;

/**
 * getDriverInfo 的应答内容，字段与 Driver 相同。
 */
public class DriverInfoBean extends Driver {

	private static final long serialVersionUID = 1L;
}
