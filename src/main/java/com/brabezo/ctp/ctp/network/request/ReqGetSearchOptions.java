/*
 * Request body for search options: a stamp and user type, plus optional search part, search type,
 * branch, semester, level and class filters that the full constructor or the setters fill in
 * before makeJsonObject.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReqGetSearchOptions {

    public ReqGetSearchOptions(String stamp, String user_type, String search_part, String search_type, int p_brch, int p_bsem, String p_level, int p_class) {
        this.stamp = stamp;
        this.user_type = user_type;
        this.search_part = search_part;
        this.search_type = search_type;
        this.p_brch = p_brch;
        this.p_bsem = p_bsem;
        this.p_level = p_level;
        this.p_class = p_class;
    }

    /**
     * With this constructor Gson drops the null Strings but still writes the ints as zero: stamp s
     * and type t give {"stamp":"s","user_type":"t","p_brch":0,"p_bsem":0,"p_class":0}.
     */
    public ReqGetSearchOptions(String stamp, String user_type) {
        this.stamp = stamp;
        this.user_type = user_type;
    }

    private String stamp;
    private String user_type;
    private String search_part;
    private String search_type;
    private int p_brch;
    private int p_bsem;
    private String p_level;
    private int p_class;

    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * The setters change the object in place, so the next makeJsonObject call reflects them.
     */
    public void setSearch_part(String search_part) {
        this.search_part = search_part;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public void setP_brch(int p_brch) {
        this.p_brch = p_brch;
    }

    public void setP_bsem(int p_bsem) {
        this.p_bsem = p_bsem;
    }

    public void setP_level(String p_level) {
        this.p_level = p_level;
    }

    public void setP_class(int p_class) {
        this.p_class = p_class;
    }
}
