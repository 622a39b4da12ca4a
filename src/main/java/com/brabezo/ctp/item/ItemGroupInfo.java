/*
 * Serializable group record made of an Integer group id, the group's ItemGroupStudentInfo list and
 * a take_file string, each with a plain getter and setter.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemGroupInfo implements Serializable {
	@Expose
	@SerializedName("group_id")
	private Integer groupId;
	
	/**
	 * Null by default, so when group_std_info is absent getGroupStdInfo returns null.
	 */
	@Expose
	@SerializedName("group_std_info")
	private List<ItemGroupStudentInfo> groupStdInfo = null;


	/**
	 * The field and its accessors keep the JSON key's underscore spelling, so callers use
	 * getTake_file and setTake_file.
	 */
	@Expose
	@SerializedName("take_file")
	private String take_file;

	public String getTake_file() {
		return take_file;
	}

	public void setTake_file(String take_file) {
		this.take_file = take_file;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public List<ItemGroupStudentInfo> getGroupStdInfo() {
		return groupStdInfo;
	}

	public void setGroupStdInfo(List<ItemGroupStudentInfo> groupStdInfo) {
		this.groupStdInfo = groupStdInfo;
	}
}
