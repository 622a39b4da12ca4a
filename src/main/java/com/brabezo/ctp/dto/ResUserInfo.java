/*
 * Response whose "data" object carries a profile image URL, a list of ItemBranch entries and a
 * server time, each mapped from its own JSON key. AppInfoData pairs an app string with an
 * is_useable string. No field in this class refers to AppInfoData, so it is filled only when a
 * caller builds or parses it on its own.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemBranch;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResUserInfo extends CommonResponse {
    @Expose
    @SerializedName("data")
    public UserInfoData data;

    /**
     * Not reachable from data or any other field here, so a caller has to build or deserialize it
     * directly.
     */
    public class AppInfoData {
        @Expose
        @SerializedName("app")
        private String app;

        /**
         * Kept as text rather than a boolean, so whatever value the server sends is passed through
         * unchanged.
         */
        @Expose
        @SerializedName("is_useable")
        private String isUseable;

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getIsUseable() {
            return isUseable;
        }

        public void setIsUseable(String isUseable) {
            this.isUseable = isUseable;
        }
    }

    public class UserInfoData {
        @Expose
        @SerializedName("user_photo")
        String profileImageURL;

        /**
         * Has no initializer, so it stays null until it is set or parsed from a response that
         * includes branch_info.
         */
        @Expose
        @SerializedName("branch_info")
        List<ItemBranch> branchInfo;

        @Expose
        @SerializedName("srv_time")
        String serverTime;

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public String getProfileImageURL() {
            return profileImageURL;
        }

        public void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }

        /**
         * Returns the stored list itself, not a copy, and may be null; see the field above.
         */
        public List<ItemBranch> getBranchInfo() {
            return branchInfo;
        }

        public void setBranchInfo(List<ItemBranch> branchInfo) {
            this.branchInfo = branchInfo;
        }
    }
}
