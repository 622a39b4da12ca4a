/*
 * Response whose data is one ItemLibraryData object, alongside the status fields from
 * CommonResponse.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemLibraryData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResGetLibrary extends CommonResponse {
    @Expose
    @SerializedName("data")
    public ItemLibraryData data;
}
