/*
 * Branch entry mapped from JSON, with a brand, a numeric id, a name and two flag strings for CTP
 * and OMR use. Both flags start as "N" when the object is built.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemBranch {
    @Expose
    @SerializedName("brand")
    private String brand;

    /**
     * Primitive int, so a missing brch_id reads as 0.
     */
    @Expose
    @SerializedName("brch_id")
    private int branchId;

    @Expose
    @SerializedName("brch_name")
    private String branchName;

    /**
     * Defaults to "N" when the object is constructed. A value present in the JSON, null included,
     * replaces that default.
     */
    @Expose
    @SerializedName("use_ctp")
    private String useCTP = "N";

    /**
     * Same default rule as useCTP.
     */
    @Expose
    @SerializedName("use_omr")
    private String useOMR = "N";

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getUseCTP() {
        return useCTP;
    }

    public void setUseCTP(String useCTP) {
        this.useCTP = useCTP;
    }

    public String getUseOMR() {
        return useOMR;
    }

    public void setUseOMR(String useOMR) {
        this.useOMR = useOMR;
    }
}
