/*
 * Base for the server's JSON replies: Gson fills result, code and msg from keys of the same names,
 * and subclasses add a data field.
 */
package com.brabezo.ctp.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResponse {
    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("msg")
    public String msg;

}
