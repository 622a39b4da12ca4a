/*
 * Request body for saving OMR results, which Gson serializes under the snake_case keys in the
 * SerializedName annotations. The constructor sets the six scalar fields, and omrData starts null.
 * Gson leaves out null fields by default, so omr_data is included only after setOmrData is called.
 * toString prints every field and shows the list through its elements' own toString; the rest is
 * plain getters and setters.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemOMR;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReqSaveOMR {

    /**
     * These fields carry no Expose annotation, so a Gson configured to require Expose would skip
     * them.
     */
    @SerializedName("stamp")
    private String stamp;

    @SerializedName("type")
    private String type;

    @SerializedName("aevt_id")
    private int aevtId;

    @SerializedName("aevts_seq")
    private int aevtsSeq;

    @SerializedName("cls_id")
    private int clsId;

    @SerializedName("pbt_id")
    private int pbtId;

    @SerializedName("omr_data")
    private List<ItemOMR> omrData;

    @Override
    public String toString() {
        return "ReqSaveOMR{" +
                "stamp='" + stamp + '\'' +
                ", type='" + type + '\'' +
                ", aevtId=" + aevtId +
                ", aevtsSeq=" + aevtsSeq +
                ", clsId=" + clsId +
                ", pbtId=" + pbtId +
                ", omrData=" + omrData +
                '}';
    }

    /**
     * omrType is stored under the key "type". Four of the six arguments are ints in a fixed order
     * (aevtId, aevtsSeq, clsId, pbtId), so swapping two of them still compiles.
     */
    public ReqSaveOMR(String stamp, String omrType, int aevtId, int aevtsSeq, int clsId, int pbtId) {
        this.stamp = stamp;
        this.type = omrType;
        this.aevtId = aevtId;
        this.aevtsSeq = aevtsSeq;
        this.clsId = clsId;
        this.pbtId = pbtId;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAevtId() {
        return aevtId;
    }

    public void setAevtId(int aevtId) {
        this.aevtId = aevtId;
    }

    public int getClsId() {
        return clsId;
    }

    public void setClsId(int clsId) {
        this.clsId = clsId;
    }

    public int getPbtId() {
        return pbtId;
    }

    public void setPbtId(int pbtId) {
        this.pbtId = pbtId;
    }

    public List<ItemOMR> getOmrData() {
        return omrData;
    }

    /**
     * Stores the list reference as given, so the body sent reflects any later changes made to that
     * list.
     */
    public void setOmrData(List<ItemOMR> omrData) {
        this.omrData = omrData;
    }

    public int getAevtsSeq() {
        return aevtsSeq;
    }

    public void setAevtsSeq(int aevtsSeq) {
        this.aevtsSeq = aevtsSeq;
    }
}
