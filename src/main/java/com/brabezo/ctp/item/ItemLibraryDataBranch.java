/*
 * Gson model of one library branch: brand and branch name as strings, null when the JSON lacks
 * them.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One branch of the staff member's library (an element of branch_info).
 */
public class ItemLibraryDataBranch implements Serializable {
    @Expose
    @SerializedName("brand")
    String brand;

    @Expose
    @SerializedName("brch_name")
    String branch;

    /**
     * Held as an int, so a missing brch_id reads as 0.
     */
    @Expose
    @SerializedName("brch_id")
    int branchId;

    public String getBrand() {
        return brand;
    }

    public String getBranch() {
        return branch;
    }

    public int getBranchId() {
        return branchId;
    }
}
