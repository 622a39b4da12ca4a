package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One brand of the staff member's library (an element of brand_info).
 */
public class ItemBrand implements Serializable {
    @Expose
    @SerializedName("brand")
    String brand;

    public String getBrand() {
        return brand;
    }
}
