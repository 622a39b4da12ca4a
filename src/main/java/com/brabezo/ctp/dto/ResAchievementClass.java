/*
 * Response carrying achievement data, added to the status fields from CommonResponse. Gson fills
 * data with a server time, a semester id and name, and three lists. The lists are levels under
 * level_info, courses under cors_info and class achievements under cls_info. A key missing from
 * the JSON leaves its field null, so callers should check the lists before iterating. The Java
 * field names differ from the JSON keys, so only the annotation strings must match what the server
 * sends.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemAchievement;
import com.brabezo.ctp.item.ItemCourse;
import com.brabezo.ctp.item.ItemLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResAchievementClass extends CommonResponse {
    @Expose
    @SerializedName("data")
    public AchievementData data;

    public class AchievementData {

        @Expose
        @SerializedName("srv_time")
        private String serverTime;

        /**
         * Gson accepts either a JSON string or a number for a String field and keeps the value as
         * text.
         */
        @Expose
        @SerializedName("sem_id")
        private String semesterId;

        @Expose
        @SerializedName("sem_name")
        private String semesterName;

        @Expose
        @SerializedName("level_info")
        private List<ItemLevel> levelList;

        /**
         * Read from cors_info; null when the key is absent, and an empty list for an empty JSON
         * array.
         */
        @Expose
        @SerializedName("cors_info")
        private List<ItemCourse> courseList;

        /**
         * Read from cls_info into ItemAchievement entries; the same null rule applies.
         */
        @Expose
        @SerializedName("cls_info")
        private List<ItemAchievement> achievementList;

        public String getSemesterId() {
            return semesterId;
        }

        public void setSemesterId(String semesterId) {
            this.semesterId = semesterId;
        }

        public String getSemesterName() {
            return semesterName;
        }

        public void setSemesterName(String semesterName) {
            this.semesterName = semesterName;
        }

        public List<ItemCourse> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<ItemCourse> courseList) {
            this.courseList = courseList;
        }

        public List<ItemAchievement> getAchievementList() {
            return achievementList;
        }

        public void setAchievementList(List<ItemAchievement> achievementList) {
            this.achievementList = achievementList;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public List<ItemLevel> getLevelList() {
            return levelList;
        }

        public void setLevelList(List<ItemLevel> levelList) {
            this.levelList = levelList;
        }
    }

}
