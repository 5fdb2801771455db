/*
 * Serializable holder for a single map identifier string, with one getter and setter.
 */
package com.sylero.logistics.driver.bean;

import com.sylero.logistics.driver.base.BaseBean;

public class MapDataOperationBackBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	private String mapID;

	public String getMapID() {
		return mapID;
	}

	public void setMapID(String mapID) {
		this.mapID = mapID;
	}
}
