/*
 * Response carrying class group data: the CommonResponse status fields plus data with the server
 * time, the group_info list and the cls_std_info list. Both lists start as null and stay null when
 * their keys are missing, so callers must check them before use.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemClassStudentInfo;
import com.brabezo.ctp.item.ItemGroupInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResGetClassGroup extends CommonResponse {
    @Expose
    @SerializedName("data")
    public GroupInfoData data;

    public class GroupInfoData {

        @Expose
        @SerializedName("srv_time")
        private String srvTime;

        /**
         * The explicit null equals Java's default; Gson replaces it only when group_info is
         * present.
         */
        @Expose
        @SerializedName("group_info")
        private List<ItemGroupInfo> groupInfo = null;

        /**
         * Filled from cls_std_info; same rule as groupInfo, an empty JSON array gives an empty
         * list.
         */
        @Expose
        @SerializedName("cls_std_info")
        private List<ItemClassStudentInfo> clsStdInfo = null;

        public String getSrvTime() {
            return srvTime;
        }

        public void setSrvTime(String srvTime) {
            this.srvTime = srvTime;
        }

        public List<ItemClassStudentInfo> getClsStdInfo() {
            return clsStdInfo;
        }

        public void setClsStdInfo(List<ItemClassStudentInfo> clsStdInfo) {
            this.clsStdInfo = clsStdInfo;
        }

        public List<ItemGroupInfo> getGroupInfo() {
            return groupInfo;
        }

        public void setGroupInfo(List<ItemGroupInfo> groupInfo) {
            this.groupInfo = groupInfo;
        }
    }
}
