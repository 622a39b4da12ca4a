/*
 * Serializable achievement row mapped from JSON. It holds a level code, cors and cls ids with
 * their names, a pbt id, a choice type, an is_enable flag string, separate reading and listening
 * question totals and a member count. Every field is a String or an int, and the accessors read
 * and write them directly with no checks.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemAchievement implements Serializable {
    @Expose
    @SerializedName("level_code")
    String levelCode;

    /**
     * Primitive int, so an absent cors_id leaves 0, which cannot be told apart from a real id of
     * zero. The same holds for every int field below.
     */
    @Expose
    @SerializedName("cors_id")
    int corsId;

    @Expose
    @SerializedName("cors_name")
    String corsName;

    @Expose
    @SerializedName("cls_id")
    int clsId;

    @Expose
    @SerializedName("cls_name")
    String clsName;

    @Expose
    @SerializedName("pbt_id")
    int pbtId;

    @Expose
    @SerializedName("choice_type")
    int choiceType;

    /**
     * Raw text flag. Two accessor pairs, getIsEnable/setIsEnable and isEnable/setEnable, both read
     * and write this one field.
     */
    @Expose
    @SerializedName("is_enable")
    String isEnable;

    /**
     * Reading and listening totals are kept apart. A combined count has to be summed by the
     * caller, e.g. 30 reading plus 20 listening gives 50.
     */
    @Expose
    @SerializedName("reading_total_question")
    int numReadingTotal;

    @Expose
    @SerializedName("listening_total_question")
    int numListeningTotal;

    /**
     * Count taken from the JSON key "member".
     */
    @Expose
    @SerializedName("member")
    int numMember;

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public int getCorsId() {
        return corsId;
    }

    public void setCorsId(int corsId) {
        this.corsId = corsId;
    }

    public String getCorsName() {
        return corsName;
    }

    public void setCorsName(String corsName) {
        this.corsName = corsName;
    }

    public int getClsId() {
        return clsId;
    }

    public void setClsId(int clsId) {
        this.clsId = clsId;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public int getPbtId() {
        return pbtId;
    }

    public void setPbtId(int pbtId) {
        this.pbtId = pbtId;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public int getNumReadingTotal() {
        return numReadingTotal;
    }

    public void setNumReadingTotal(int numReadingTotal) {
        this.numReadingTotal = numReadingTotal;
    }

    public int getNumListeningTotal() {
        return numListeningTotal;
    }

    public void setNumListeningTotal(int numListeningTotal) {
        this.numListeningTotal = numListeningTotal;
    }

    public int getNumMember() {
        return numMember;
    }

    public void setNumMember(int numMember) {
        this.numMember = numMember;
    }

    /**
     * Returns the same String as getIsEnable despite the is-prefix; it is not a boolean test.
     */
    public String isEnable() {
        return isEnable;
    }

    /**
     * Writes isEnable exactly as setIsEnable does.
     */
    public void setEnable(String isEnable) {
        this.isEnable = isEnable;
    }
}
