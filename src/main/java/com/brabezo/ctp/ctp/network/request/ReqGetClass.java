/*
 * Request body holding a stamp and a user type; makeJsonObject turns it into a JsonObject through
 * Gson, keyed by the field names.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReqGetClass {
    private String stamp;
    private String user_type;

    public ReqGetClass(String stamp, String user_type) {
        this.stamp = stamp;
        this.user_type = user_type;
    }

    /**
     * Null fields are left out of the result.
     */
    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
