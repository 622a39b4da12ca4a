/*
 * Carries one student's OMR data (a student id, listening and reading strings and an image string)
 * under the JSON keys given by @SerializedName, and the constructor sets all four fields at once.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.SerializedName;

public class ItemOMR {

    @SerializedName("std_id")
    private int stdId;
    @SerializedName("listening")
    private String listening;
    @SerializedName("reading")
    private String reading;
    @SerializedName("omr_img")
    private String omrImg;

    public ItemOMR(int stdId, String listening, String reading, String omrImg) {
        this.stdId = stdId;
        this.listening = listening;
        this.reading = reading;
        this.omrImg = omrImg;
    }

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public String getListening() {
        return listening;
    }

    public void setListening(String listening) {
        this.listening = listening;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getOmrImg() {
        return omrImg;
    }

    public void setOmrImg(String omrImg) {
        this.omrImg = omrImg;
    }
}
