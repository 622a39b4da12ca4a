/*
 * Response whose data is a single ItemClassInfo read from the data key, next to the inherited
 * status fields.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemClassInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResGetClass extends CommonResponse {
    @Expose
    @SerializedName("data")
    public ItemClassInfo data;
}
