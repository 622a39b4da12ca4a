/*
 * Holds one JSON response mapped by Gson: each field's @SerializedName gives the JSON key it is
 * read from and written to, and @Expose keeps the field in when Gson is built to skip unexposed
 * fields. Plain getters and setters carry the values, and toString renders all seven fields for
 * logging.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemLibraryData {

    /**
     * Fields have package access, so other classes in this package can read or assign them
     * directly without going through the setters.
     */
    @Expose
    @SerializedName("srv_time")
    String serverTime;

    @Expose
    @SerializedName("user_type")
    String userType;

    @Expose
    @SerializedName("user_name")
    String userName;

    @Expose
    @SerializedName("user_photo")
    String profileImageURL;

    /**
     * None of the three lists has an initializer, so each stays null when the JSON lacks its key
     * and callers must check before iterating.
     */
    @Expose
    @SerializedName("brand_info")
    List<ItemBrand> brandInfo;

    @Expose
    @SerializedName("branch_info")
    List<ItemLibraryDataBranch> branchInfo;

    @Expose
    @SerializedName("lib_info")
    List<ItemLibrary> libInfo;


    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public List<ItemBrand> getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(List<ItemBrand> brandInfo) {
        this.brandInfo = brandInfo;
    }

    public List<ItemLibraryDataBranch> getBranchInfo() {
        return branchInfo;
    }

    public void setBranchInfo(List<ItemLibraryDataBranch> branchInfo) {
        this.branchInfo = branchInfo;
    }

    public List<ItemLibrary> getLibInfo() {
        return libInfo;
    }

    public void setLibInfo(List<ItemLibrary> libInfo) {
        this.libInfo = libInfo;
    }

    /**
     * Lists are joined through their own toString, so their elements print however their classes
     * render themselves, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "ItemLibraryData{" +
                "serverTime='" + serverTime + '\'' +
                ", userType='" + userType + '\'' +
                ", userName='" + userName + '\'' +
                ", profileImageURL='" + profileImageURL + '\'' +
                ", brandInfo=" + brandInfo +
                ", branchInfo=" + branchInfo +
                ", libInfo=" + libInfo +
                '}';
    }
}
