/*
 * Response for admission schedules: the CommonResponse status fields plus data, which holds the
 * server time and the list under adm_info.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemAdmission;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResAdmissionSchedule extends CommonResponse{

    @Expose
    @SerializedName("data")
    public AdmissionData data;

    public class AdmissionData{

        @Expose
        @SerializedName("srv_time")
        private String serverTime;

        /**
         * Null when adm_info is missing; an empty JSON array gives an empty list.
         */
        @Expose
        @SerializedName("adm_info")
        private List<ItemAdmission> admInfoList;

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public List<ItemAdmission> getAdmInfoList() {
            return admInfoList;
        }

        public void setAdmInfoList(List<ItemAdmission> admInfoList) {
            this.admInfoList = admInfoList;
        }
    }
}
