/*
 * Serializable wrapper pairing a server time string with the ItemCommonCode entries listed under
 * "code_info".
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemCommonCodeInfo implements Serializable {
	@Expose
	@SerializedName("srv_time")
	private String srvTime;

	/**
	 * Starts as an empty list when constructed, unlike the null default in ItemClassInfo.
	 * setCodeInfo stores the given reference, so passing null makes getCodeInfo return null.
	 */
	@Expose
	@SerializedName("code_info")
	private List<ItemCommonCode> codeInfo = new ArrayList<>();

	public String getSrvTime() {
		return srvTime;
	}

	public void setSrvTime(String srvTime) {
		this.srvTime = srvTime;
	}

	public List<ItemCommonCode> getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(List<ItemCommonCode> codeInfo) {
		this.codeInfo = codeInfo;
	}
	
}
