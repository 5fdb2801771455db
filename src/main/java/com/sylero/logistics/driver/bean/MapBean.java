package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

/**
 * 云图检索结果中的一条记录。
 */
public class MapBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String _name;
	private String _location; // "经度,纬度"

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_location() {
		return _location;
	}

	public void set_location(String _location) {
		this._location = _location;
	}
}
