/*
 * Maps a JSON response that holds a time string and a list of search entries, using Gson's
 * @SerializedName keys.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemSearchInfo implements Serializable {

    @Expose
    @SerializedName("srv_time")
    private String srvTime;


    /**
     * The list starts empty, so the getter returns it rather than null unless setSearchInfo(null)
     * or deserialization replaces it.
     */
    @Expose
    @SerializedName("search_info")
    private List<ItemSearch> searchInfo = new ArrayList<>();


    public String getSrvTime() {
        return srvTime;
    }

    public void setSrvTime(String srvTime) {
        this.srvTime = srvTime;
    }

    public List<ItemSearch> getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(List<ItemSearch> searchInfo) {
        this.searchInfo = searchInfo;
    }

}
