/*
 * Request body with a stamp and a code type, turned into a JsonObject whose keys are the field
 * names stamp and code_type.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReqGetCommonCode {
    private String stamp;
    private String code_type;

    public ReqGetCommonCode(String stamp, String code_type) {
        this.stamp = stamp;
        this.code_type = code_type;
    }

    /**
     * The JSON text is logged before it is parsed back.
     */
    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
