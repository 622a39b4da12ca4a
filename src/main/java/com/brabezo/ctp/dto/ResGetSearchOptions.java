/*
 * Response whose JSON "data" object is read into an ItemSearchInfo, alongside whatever
 * CommonResponse itself maps.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemSearchInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResGetSearchOptions extends CommonResponse {
    @Expose
    @SerializedName("data")
    public ItemSearchInfo data;
}
