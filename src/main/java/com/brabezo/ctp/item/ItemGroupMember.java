/*
 * Serializable group member with an int student id and name, nickname and photo URL strings.
 * getName prefers the nickname over the name when choosing a label.
 */
package com.brabezo.ctp.item;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemGroupMember implements Serializable {
	/**
	 * Primitive int, unlike the Integer id in ItemClassStudentInfo, so a missing std_id becomes 0.
	 */
	@Expose
	@SerializedName("std_id")
	private int stdId;
	
	@Expose
	@SerializedName("std_name")
	private String stdName;

	@Expose
	@SerializedName("std_nick")
	private String stdNick;
	
	/**
	 * Mapped from std_photo and stored as a string without any URL check.
	 */
	@Expose
	@SerializedName("std_photo")
	private String stdPhotoURL;

	public int getStdId() {
		return stdId;
	}

	public void setStdId(int stdId) {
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

	public String getStdPhotoURL() {
		return stdPhotoURL;
	}

	public void setStdPhotoURL(String photoURL) {
		this.stdPhotoURL = photoURL;
	}

	/**
	 * Uses the same rule as ItemClassStudentInfo.getName: a null or zero-length nick falls back to
	 * stdName. For example, nick null and name "B" give "B".
	 */
	public String getName() {
		String result;
		String nick = getStdNick();
		if (TextUtils.isEmpty(nick)) {
			result = getStdName();
		} else {
			result = nick;
		}

		return result;
	}
}
