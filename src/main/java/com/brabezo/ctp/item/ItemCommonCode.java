package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One common code, such as a video category (an element of code_info).
 */
public class ItemCommonCode implements Serializable {
    @Expose
    @SerializedName("code_id")
    String codeId;

    @Expose
    @SerializedName("code_value")
    String codeValue;

    public String getCodeId() {
        return codeId;
    }

    public String getCodeValue() {
        return codeValue;
    }
}
