/*
 * Gson model of one admission test session. Each field is filled from the JSON key named in its
 * @SerializedName, and getters read the values back. Only date and numMember have setters, so only
 * those two can change after parsing. Being Serializable, an instance can be written whole with
 * Java serialization.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One admission test session of the day's schedule (an element of adm_info).
 */
public class ItemAdmission implements Serializable {
    /**
     * Gson leaves absent fields at their defaults, so numeric fields read 0 and strings null when
     * the JSON omits their key.
     */
    @Expose
    @SerializedName("aevt_id")
    int id;

    @Expose
    @SerializedName("aevts_seq")
    int seq;

    @Expose
    @SerializedName("pbt_id")
    int pbtId;

    @Expose
    @SerializedName("aevt_date")
    String date;

    @Expose
    @SerializedName("aevt_time")
    String time;

    @Expose
    @SerializedName("aevt_type")
    String type;

    @Expose
    @SerializedName("member")
    int numMember;

    /**
     * Kept as the raw string from the JSON, not as a boolean.
     */
    @Expose
    @SerializedName("is_enable")
    String isEnable;

    @Expose
    @SerializedName("listening_total_question")
    int numListeningTotal;

    @Expose
    @SerializedName("reading_total_question")
    int numReadingTotal;

    public int getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public int getPbtId() {
        return pbtId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public int getNumMember() {
        return numMember;
    }

    public void setNumMember(int numMember) {
        this.numMember = numMember;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public int getNumListeningTotal() {
        return numListeningTotal;
    }

    public int getNumReadingTotal() {
        return numReadingTotal;
    }
}
