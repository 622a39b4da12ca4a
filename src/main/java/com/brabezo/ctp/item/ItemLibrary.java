/*
 * Serializable library entry parsed from JSON, combining four groups of data. It holds three flags
 * stored as strings, the class context the entry belongs to (brand, branch, sem, cors, cls, cjrn
 * and cjamvi ids, class name, date and times), an optional group name with its ItemGroupMember
 * list, and the entry itself: title, type, category code, file and thumbnail URLs, explanation,
 * creation date and a list of ImageData. Every field has a plain getter and setter with no checks,
 * parsing or copying. The numeric ids are primitive ints, unlike the Integer ids in ItemClass, so
 * an absent id reads as 0.
 */
package com.brabezo.ctp.item;

import com.brabezo.ctp.ctp.network.request.data.ImageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemLibrary implements Serializable {
    /**
     * The three is_ flags are kept as raw strings. Nothing here turns them into booleans or limits
     * which values they may hold.
     */
    @Expose
    @SerializedName("is_editable")
    private String isEditable;

    @Expose
    @SerializedName("is_allim")
    private String isAllim;

    @Expose
    @SerializedName("is_teachers_pick")
    private String isTeachersPick;

    @Expose
    @SerializedName("brand")
    private String brand;

    /**
     * This and every id below is a primitive int, so a missing key leaves 0, which cannot be told
     * apart from a real id of zero.
     */
    @Expose
    @SerializedName("brch_id")
    private int branchId;

    @Expose
    @SerializedName("brch_name")
    private String branchName;

    @Expose
    @SerializedName("sem_id")
    private int semId;

    @Expose
    @SerializedName("cors_id")
    private int corsId;

    /**
     * Mapped from cls_name, while ItemClass takes its className from class_name.
     */
    @Expose
    @SerializedName("cls_name")
    private String className;

    @Expose
    @SerializedName("cls_id")
    private int clsId;

    @Expose
    @SerializedName("cjrn_id")
    private int cjrnId;

    @Expose
    @SerializedName("cjamvi_id")
    private int cjamviId;

    /**
     * Date and times are stored as the server sends them, with no parsing and no check that start
     * precedes end.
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
     * Group name and members come from separate keys. A name can arrive without members, and the
     * reverse is also possible.
     */
    @Expose
    @SerializedName("group_name")
    private String groupName;

    /**
     * Has no initializer, so it is null when group_member is absent, unlike imageDataList.
     */
    @Expose
    @SerializedName("group_member")
    private List<ItemGroupMember> groupMember;

    @Expose
    @SerializedName("lib_title")
    private String libTitle;

    @Expose
    @SerializedName("lib_type")
    private String libType;

    /**
     * The category code is kept as a string; this class does not resolve it against any code list.
     */
    @Expose
    @SerializedName("lib_category_code")
    private String libCategoryCode;

    /**
     * Both URLs are stored as plain strings with no validation.
     */
    @Expose
    @SerializedName("lib_file_url")
    private String libFileURL;

    @Expose
    @SerializedName("lib_thumbnail_url")
    private String libThumbnailURL;

    @Expose
    @SerializedName("lib_explain")
    private String libExplain;

    /**
     * The creation date stays a string in the server's own format.
     */
    @Expose
    @SerializedName("lib_createdate")
    private String libCreateDate;

    /**
     * Mapped from the JSON key "images". It starts as an empty list on construction, and
     * setImageDataList replaces the reference with whatever is passed, null included.
     */
    @Expose
    @SerializedName("images")
    private List<ImageData> imageDataList = new ArrayList<>();

    /**
     * Returns the stored list itself, so adding to it changes this entry.
     */
    public List<ImageData> getImageDataList() {
        return imageDataList;
    }

    public void setImageDataList(List<ImageData> imageDataList) {
        this.imageDataList = imageDataList;
    }

    public int getSemId() {
        return semId;
    }

    public void setSemId(int semId) {
        this.semId = semId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public int getClsId() {
        return clsId;
    }

    public void setClsId(int clsId) {
        this.clsId = clsId;
    }

    public int getCjrnId() {
        return cjrnId;
    }

    public void setCjrnId(int cjrnId) {
        this.cjrnId = cjrnId;
    }

    public int getCjamviId() {
        return cjamviId;
    }

    public void setCjamviId(int cjamviId) {
        this.cjamviId = cjamviId;
    }

    public int getCorsId() {
        return corsId;
    }

    public void setCorsId(int corsId) {
        this.corsId = corsId;
    }

    public String getLibTitle() {
        return libTitle;
    }

    public void setLibTitle(String libTitle) {
        this.libTitle = libTitle;
    }

    public String getLibType() {
        return libType;
    }

    public void setLibType(String libType) {
        this.libType = libType;
    }

    public String getLibCategoryCode() {
        return libCategoryCode;
    }

    public void setLibCategoryCode(String libCategoryCode) {
        this.libCategoryCode = libCategoryCode;
    }

    public String getLibFileURL() {
        return libFileURL;
    }

    public void setLibFileURL(String libFileURL) {
        this.libFileURL = libFileURL;
    }

    public String getLibThumbnailURL() {
        return libThumbnailURL;
    }

    public void setLibThumbnailURL(String libThumbnailURL) {
        this.libThumbnailURL = libThumbnailURL;
    }

    public String getLibExplain() {
        return libExplain;
    }

    public void setLibExplain(String libExplain) {
        this.libExplain = libExplain;
    }

    public String getLibCreateDate() {
        return libCreateDate;
    }

    public void setLibCreateDate(String libCreateDate) {
        this.libCreateDate = libCreateDate;
    }

    /**
     * Backed by the cls_name value; see the field above.
     */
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

    public String getIsTeachersPick() {
        return isTeachersPick;
    }

    public void setIsTeachersPick(String isTeachersPick) {
        this.isTeachersPick = isTeachersPick;
    }

    public String getIsAllim() {
        return isAllim;
    }

    public void setIsAllim(String isAllim) {
        this.isAllim = isAllim;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns null when no group_member was parsed, so check it before iterating.
     */
    public List<ItemGroupMember> getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(List<ItemGroupMember> groupMember) {
        this.groupMember = groupMember;
    }
}
