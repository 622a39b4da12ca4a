/*
 * Response listing students: the CommonResponse status fields plus data, which holds the server
 * time and the std_info student list. The public data field and its getter and setter all refer to
 * the same object.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemStudent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResExaminee extends CommonResponse{


    @Expose
    @SerializedName("data")
    public ExamineeData data;

    public ExamineeData getData() {
        return data;
    }

    public void setData(ExamineeData data) {
        this.data = data;
    }

    public class ExamineeData{

        @Expose
        @SerializedName("srv_time")
        private String serverTime;

        /**
         * Null when std_info is missing from the JSON, so callers should check before iterating.
         */
        @Expose
        @SerializedName("std_info")
        private List<ItemStudent> studentList;

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public List<ItemStudent> getStudentList() {
            return studentList;
        }

        public void setStudentList(List<ItemStudent> studentList) {
            this.studentList = studentList;
        }
    }
}
