/*
 * Builds the JSON body for deleting a library entry: a stamp plus the cls, cjrn and cjamvi ids,
 * with the field names used as JSON keys by Gson.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.item.ItemLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReqDeleteLibrary {
    private String stamp;
    private int cls_id;
    private int cjrn_id;
    private int cjamvi_id;

    public ReqDeleteLibrary(String stamp, int cls_id, int cjrn_id, int cjamvi_id) {
        this.stamp = stamp;
        this.cls_id = cls_id;
        this.cjrn_id = cjrn_id;
        this.cjamvi_id = cjamvi_id;
    }

    public ReqDeleteLibrary(ItemLibrary library) {
        // The stamp is read from App.lastServerTime when the request is built, not when it is
        // serialized.
        this.stamp = App.lastServerTime;
        this.cls_id = library.getClsId();
        this.cjrn_id = library.getCjrnId();
        this.cjamvi_id = library.getCjamviId();
    }

    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
