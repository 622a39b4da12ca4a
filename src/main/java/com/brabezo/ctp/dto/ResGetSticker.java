/*
 * Response whose "data" object holds a server time string and the ItemStickerInfo entries listed
 * under "stk_info". StickerInfoData is the only payload type, reached through the public data
 * field.
 */
package com.brabezo.ctp.dto;

import com.brabezo.ctp.item.ItemStickerInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResGetSticker extends CommonResponse {
    @Expose
    @SerializedName("data")
    public StickerInfoData data;

    public class StickerInfoData {
        @Expose
        @SerializedName("srv_time")
        private String srvTime;

        /**
         * Starts as an empty list when the object is built with new. setStkInfo stores the given
         * reference as is, so passing null makes getStkInfo return null.
         */
        @Expose
        @SerializedName("stk_info")
        private List<ItemStickerInfo> stkInfo = new ArrayList<>();

        public String getSrvTime() {
            return srvTime;
        }

        public void setSrvTime(String srvTime) {
            this.srvTime = srvTime;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this object.
         */
        public List<ItemStickerInfo> getStkInfo() {
            return stkInfo;
        }

        public void setStkInfo(List<ItemStickerInfo> stkInfo) {
            this.stkInfo = stkInfo;
        }
    }
}
