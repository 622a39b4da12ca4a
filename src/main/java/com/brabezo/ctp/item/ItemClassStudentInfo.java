/*
 * Serializable student entry with a boxed id and name, nickname and photo strings. getName chooses
 * the label to show, preferring the nickname over the name.
 */
package com.brabezo.ctp.item;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemClassStudentInfo implements Serializable {
	/**
	 * Integer, so a missing std_id stays null rather than 0.
	 */
	@Expose
	@SerializedName("std_id")
	private Integer stdId;
	
	@Expose
	@SerializedName("std_name")
	private String stdName;
	
	@Expose
	@SerializedName("std_nick")
	private String stdNick;
	
	@Expose
	@SerializedName("std_photo")
	private String stdPhoto;

	public Integer getStdId() {
		return stdId;
	}

	public void setStdId(Integer stdId) {
		this.stdId = stdId;
	}

	public String getStdName() {
		return stdName;
	}

	public void setStdName(String stdName) {
		this.stdName = stdName;
	}

	public String getStdNick() {
		return stdNick;
	}

	public void setStdNick(String stdNick) {
		this.stdNick = stdNick;
	}

	public String getStdPhoto() {
		return stdPhoto;
	}

	public void setStdPhoto(String stdPhoto) {
		this.stdPhoto = stdPhoto;
	}

	/**
	 * Returns the nickname unless TextUtils.isEmpty finds it null or zero-length, and otherwise
	 * falls back to stdName, which may itself be null. For example, nick "" and name "Student 1"
	 * give "Student 1". A nick of " " is not empty, so it is returned as is.
	 */
	public String getName() {
		String result;
		String nick = getStdNick();
		if (TextUtils.isEmpty(nick)) {
			result = getStdName();
		}
		else {
			result = nick;
		}

		return result;
	}
}
