/*
 * Request body for saving the group members of a class: a stamp, the cls, cjrn and cjamvi ids and
 * a member list, built from either an ItemClass or an ItemLibrary.
 */
package com.brabezo.ctp.ctp.network.request;

import android.util.Log;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.ctp.network.request.data.GroupMemberData;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemLibrary;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class ReqSaveClassGroup {
    private String stamp;
    private int cls_id;
    private int cjrn_id;
    private int cjamvi_id;
    private ArrayList<GroupMemberData> group_member;

    public ReqSaveClassGroup(ItemClass ic, int cjamvi_id, ArrayList<GroupMemberData> lists) {
        // Both constructors take the stamp from App.lastServerTime at construction time and the
        // cjamvi id from the caller.
        stamp = App.lastServerTime;
        cls_id = ic.getClsId();
        cjrn_id = ic.getCjrnId();
        this.cjamvi_id = cjamvi_id;
        // The caller's list is stored, not copied, so later changes to it appear in the serialized
        // group_member array.
        group_member = lists;
    }

    public ReqSaveClassGroup(ItemLibrary library, int cjamvi_id, ArrayList<GroupMemberData> lists) {
        stamp = App.lastServerTime;
        cls_id = library.getClsId();
        cjrn_id = library.getCjrnId();
        this.cjamvi_id = cjamvi_id;
        group_member = lists;
    }

    public JsonObject makeJsonObject() {
        final Gson gson = new Gson();
        final String json = gson.toJson(this);
        Log.e("sdj", "makeReqData > " + json);
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
