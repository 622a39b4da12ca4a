/*
 * Response whose "data" object carries a single server time string, which Data.getServerTime
 * returns.
 */
package com.brabezo.ctp.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResSaveClassGroupFile extends CommonResponse {
    @Expose
    @SerializedName("data")
    public Data data;

    public class Data {
        @Expose
        @SerializedName("srv_time")
        String serverTime;

        public String getServerTime() {
            return serverTime;
        }
    }
}
