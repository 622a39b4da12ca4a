/*
 * Response whose data key is read into a single ItemCommonCodeInfo, alongside the inherited
 * result, code and msg.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemCommonCodeInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResGetCommonCode extends CommonResponse {

    @Expose
    @SerializedName("data")
    public ItemCommonCodeInfo data;

}
