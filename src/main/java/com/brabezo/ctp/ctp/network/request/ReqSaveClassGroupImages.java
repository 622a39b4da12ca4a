/*
 * Request body for saving images with a title and explanation to a class group, built from an
 * ItemClass or an ItemLibrary and serialized by Gson with the field names as keys.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.ctp.network.request.data.ImageData;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class ReqSaveClassGroupImages {
    private String stamp;
    private int cls_id;
    private int cjrn_id;
    private int cjamvi_id;

    /**
     * Stored by reference and written as a JSON array of ImageData objects.
     */
    private ArrayList<ImageData> images;
    private String is_del;

    /**
     * Final, so only the constructors can set them.
     */
    private final String title;
    private final String explain;

    /**
     * Both constructors overwrite this 0 initializer.
     */
    private int is_allim = 0;

    public ReqSaveClassGroupImages(ItemClass ic, String title, String explain, ArrayList<ImageData> images, int is_allim) {
        stamp = App.lastServerTime;
        cls_id = ic.getClsId();
        cjrn_id = ic.getCjrnId();
        // Built from an ItemClass, the cjamvi id is always 0; only the ItemLibrary constructor
        // takes a real one.
        cjamvi_id = 0;

        this.title = title;
        this.explain = explain;

        this.images = images;
        this.is_allim = is_allim;
    }

    public ReqSaveClassGroupImages(ItemLibrary library, String title, String explain, ArrayList<ImageData> images, int is_allim) {
        stamp = App.lastServerTime;
        cls_id = library.getClsId();
        cjrn_id = library.getCjrnId();
        cjamvi_id = library.getCjamviId();

        this.title = title;
        this.explain = explain;

        this.images = images;
        this.is_allim = is_allim;
    }

    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
