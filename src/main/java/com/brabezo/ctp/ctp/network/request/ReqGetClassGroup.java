/*
 * Request body with a stamp and the cls and cjrn ids, built either from raw values or from an
 * ItemClass, and turned into a JsonObject by Gson.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.brabezo.ctp.item.ItemClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReqGetClassGroup {
    private String stamp;
    private int cls_id;
    private int cjrn_id;

    public ReqGetClassGroup(String stamp, int cls_id, int cjrn_id) {
        this.stamp = stamp;
        this.cls_id = cls_id;
        this.cjrn_id = cjrn_id;
    }

    /**
     * Only the two ids are copied from the ItemClass; the stamp comes from the caller.
     */
    public ReqGetClassGroup(String stamp, ItemClass ic) {
        this.stamp = stamp;
        this.cls_id = ic.getClsId();
        this.cjrn_id = ic.getCjrnId();
    }

    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
