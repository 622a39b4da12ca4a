/*
 * Gson model of one course level: the course id it belongs to, under the same cors_id key
 * ItemCourse uses, and its level code; either is null when absent.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One level of a course (an element of level_info).
 */
public class ItemLevel implements Serializable {
    @Expose
    @SerializedName("cors_id")
    String corsId;

    @Expose
    @SerializedName("level_code")
    String levelCode;

    public String getCorsId() {
        return corsId;
    }

    public String getLevelCode() {
        return levelCode;
    }
}
