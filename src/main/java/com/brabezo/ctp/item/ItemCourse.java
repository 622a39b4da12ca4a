package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One course of the achievement classes (an element of cors_info).
 */
public class ItemCourse implements Serializable {
    @Expose
    @SerializedName("cors_id")
    String courseId;

    @Expose
    @SerializedName("cors_name")
    String courseName;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
