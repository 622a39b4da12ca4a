/*
 * Serializable wrapper pairing a server time string with the ItemClass entries listed under
 * "cls_info".
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemClassInfo implements Serializable {
	@Expose
	@SerializedName("srv_time")
	private String srvTime;
	
	/**
	 * Explicitly null until it is set or parsed, so getClsInfo can return null and callers must
	 * check it before iterating.
	 */
	@Expose
	@SerializedName("cls_info")
	private List<ItemClass> clsInfo = null;

	public String getSrvTime() {
		return srvTime;
	}

	public void setSrvTime(String srvTime) {
		this.srvTime = srvTime;
	}

	public List<ItemClass> getClsInfo() {
		return clsInfo;
	}

	public void setClsInfo(List<ItemClass> clsInfo) {
		this.clsInfo = clsInfo;
	}
}
