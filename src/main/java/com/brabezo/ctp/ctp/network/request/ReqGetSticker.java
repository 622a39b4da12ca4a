/*
 * Request body holding only a stamp; makeJsonObject yields a one-key JsonObject, or an empty one
 * if the stamp is null.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReqGetSticker {
    private String stamp;

    public ReqGetSticker(String stamp) {
        this.stamp = stamp;
    }

    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
