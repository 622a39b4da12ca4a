/*
 * Serializable class-session record mapped from JSON. It holds brand and branch names, Integer ids
 * for brch, sem, cors, cls and cjrn, a class name, date, start and end time strings, and an
 * is_today flag string. Plain getters and setters expose every field, and nothing is parsed or
 * checked.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemClass implements Serializable {
	@Expose
    @SerializedName("brand")
    private String brand;

    @Expose
	@SerializedName("branch")
	private String branch;

	/**
	 * Boxed Integer rather than int, so an id left out of the JSON stays null instead of becoming
	 * 0. Unboxing a null id into an int throws NullPointerException, and the same applies to every
	 * Integer id below.
	 */
	@Expose
	@SerializedName("brch_id")
	private Integer brchId;
	
	@Expose
	@SerializedName("sem_id")
	private Integer semId;
	
	@Expose
	@SerializedName("cors_id")
	private Integer corsId;
	
	@Expose
	@SerializedName("cls_id")
	private Integer clsId;
	
	@Expose
	@SerializedName("cjrn_id")
	private Integer cjrnId;
	
	/**
	 * Mapped from class_name. ItemLibrary fills its className from cls_name instead.
	 */
	@Expose
	@SerializedName("class_name")
	private String className;

	/**
	 * Date and times stay as the server's strings; nothing here parses them or checks that start
	 * comes before end.
	 */
	@Expose
	@SerializedName("class_date")
	private String classDate;

	@Expose
	@SerializedName("class_start_time")
	private String classStartTime;

	@Expose
	@SerializedName("class_end_time")
	private String classEndTime;

	/**
	 * Flag held as text, not as a boolean.
	 */
	@Expose
	@SerializedName("is_today")
	private String isToday;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	/**
	 * May return null; see the Integer fields above.
	 */
	public Integer getBrchId() {
		return brchId;
	}

	public void setBrchId(Integer brchId) {
		this.brchId = brchId;
	}

	public Integer getSemId() {
		return semId;
	}

	public void setSemId(Integer semId) {
		this.semId = semId;
	}

	public Integer getCorsId() {
		return corsId;
	}

	public void setCorsId(Integer corsId) {
		this.corsId = corsId;
	}

	public Integer getClsId() {
		return clsId;
	}

	public void setClsId(Integer clsId) {
		this.clsId = clsId;
	}

	public Integer getCjrnId() {
		return cjrnId;
	}

	public void setCjrnId(Integer cjrnId) {
		this.cjrnId = cjrnId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassDate() {
		return classDate;
	}

	public void setClassDate(String classDate) {
		this.classDate = classDate;
	}

	public String getClassStartTime() {
		return classStartTime;
	}

	public void setClassStartTime(String classStartTime) {
		this.classStartTime = classStartTime;
	}

	public String getClassEndTime() {
		return classEndTime;
	}

	public void setClassEndTime(String classEndTime) {
		this.classEndTime = classEndTime;
	}

	public String getIsToday() {
		return isToday;
	}

	public void setIsToday(String isToday) {
		this.isToday = isToday;
	}
}
