package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One student of a class group (an element of group_std_info).
 */
public class ItemGroupStudentInfo implements Serializable {
    @Expose
    @SerializedName("std_id")
    Integer stdId;

    public Integer getStdId() {
        return stdId;
    }
}
