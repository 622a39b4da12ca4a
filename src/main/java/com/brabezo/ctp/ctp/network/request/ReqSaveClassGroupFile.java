/*
 * Request body for saving one file to a class group: the ids, a stamp, file and thumbnail values,
 * category, title, explanation and two int flags, serialized by Gson with the field names as keys.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ReqSaveClassGroupFile {
    private String stamp;
    private int cls_id;
    private int cjrn_id;
    private int cjamvi_id;
    private String file;
    private String thumbnail;
    private String category;
    private String title;
    private String explain;
    private int is_staff_pick;
    private int is_allim;

    /**
     * Here cjamvi_id comes from the caller, while the ItemLibrary constructor reads it from the
     * library item; both read the stamp from App.lastServerTime.
     */
    public ReqSaveClassGroupFile(ItemClass ic, int cjamvi_id, String file, String thumbnail, String category, String title, String explain, int is_staff_pick, int is_allim) {
        stamp = App.lastServerTime;
        cls_id = ic.getClsId();
        cjrn_id = ic.getCjrnId();
        this.cjamvi_id = cjamvi_id;

        this.file = file;
        this.thumbnail = thumbnail;

        this.category = category;
        this.title = title;
        this.explain = explain;
        // The two flags are ints, so Gson always writes them, even when zero, while null Strings
        // are left out.
        this.is_staff_pick = is_staff_pick;
        this.is_allim = is_allim;
    }

    public ReqSaveClassGroupFile(ItemLibrary library, String file, String thumbnail, String category, String title, String explain, int is_staff_pick, int is_allim) {
        stamp = App.lastServerTime;
        cls_id = library.getClsId();
        cjrn_id = library.getCjrnId();
        this.cjamvi_id = library.getCjamviId();

        this.file = file;
        this.thumbnail = thumbnail;

        this.category = category;
        this.title = title;
        this.explain = explain;
        this.is_staff_pick = is_staff_pick;
        this.is_allim = is_allim;
    }

    /**
     * The JSON text is logged, then parsed back, so the log matches the returned object.
     */
    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
