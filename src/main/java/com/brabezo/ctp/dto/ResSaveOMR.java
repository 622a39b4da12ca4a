/*
 * Response whose "data" object carries only a server time string, exposed through getData and
 * setData.
 */
package com.brabezo.ctp.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResSaveOMR extends CommonResponse {
    @Expose
    @SerializedName("data")
    public OMRData data;

    public OMRData getData() {
        return data;
    }

    public void setData(OMRData data) {
        this.data = data;
    }

    /**
     * The server time is private and has no accessor in this class.
     */
    public class OMRData {
        @Expose
        @SerializedName("srv_time")
        private String serverTime;
    }
}
