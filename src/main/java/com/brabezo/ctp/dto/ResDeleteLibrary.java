/*
 * Response to a library delete: the CommonResponse status fields plus data, which carries only the
 * server time from srv_time.
 */
package com.brabezo.ctp.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResDeleteLibrary extends CommonResponse {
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
