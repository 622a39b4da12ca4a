/*
 * Response whose "data" payload is a single string rather than an object.
 */
package com.brabezo.ctp.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResLogin extends CommonResponse {
    @Expose
    @SerializedName("data")
    public String data;
}
