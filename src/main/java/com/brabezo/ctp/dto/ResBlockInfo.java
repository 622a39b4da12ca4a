/*
 * Response describing blocking settings, whose getters never return null. A missing string becomes
 * "", missing data becomes an empty BlockingData, and a missing app list becomes an empty list.
 * Each replacement is stored back into its field on first access. BlockingData turns the
 * use_blocking text into a boolean, and AppList pairs a block type with a value. The status fields
 * are declared here directly instead of being inherited from CommonResponse.
 */
package com.brabezo.ctp.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResBlockInfo {
    @Expose
    @SerializedName("result")
    private String result;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("data")
    private BlockingData data;

    public String getResult() {
        if (result == null) result = "";
        return result;
    }

    public String getCode() {
        if (code == null) code = "";
        return code;
    }

    public String getMsg() {
        if (msg == null) msg = "";
        return msg;
    }

    public BlockingData getData() {
        // A fresh BlockingData has use_blocking null and an empty app list, so getUseBlocking
        // returns false and there is nothing to iterate.
        if (data == null) data = new BlockingData();
        return data;
    }

    public class BlockingData {
        @SerializedName("use_blocking")
        private String use_blocking;

        @SerializedName("app_list")
        private List<AppList> app_list = new ArrayList<>();

        /**
         * Case-insensitive: "true", "TRUE" and "True" give true, while null, "false", "1" or any
         * other text give false.
         */
        public boolean getUseBlocking() {
            if (use_blocking == null) {
                return false;
            }
            if (use_blocking.equalsIgnoreCase("true")) {
                return true;
            } else {
                return false;
            }
        }

        public List<AppList> getApp_list() {
            // Covers a JSON null for app_list, which would replace the initial empty list.
            if (app_list == null) app_list = new ArrayList<>();
            return app_list;
        }

        public class AppList {
            @Expose
            @SerializedName("block_type")
            private String block_type;

            @Expose
            @SerializedName("value")
            private String value;

            public String getBlockType() {
                if (block_type == null) block_type = "";
                return block_type;
            }

            public String getValue() {
                if (value == null) value = "";
                return value;
            }
        }
    }
}
