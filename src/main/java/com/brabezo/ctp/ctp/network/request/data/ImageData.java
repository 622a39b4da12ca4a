/*
 * Gson model for one image entry; keys come from @SerializedName, and @Expose marks each field for
 * Gson instances that only handle exposed fields. It implements Serializable, so it can be put in
 * a Bundle or Intent extra.
 */
package com.brabezo.ctp.ctp.network.request.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One photo of a class story: its file and thumbnail URLs, size, and whether it is to be deleted.
 */
public class ImageData implements Serializable {
    @Expose
    @SerializedName("file")
    private String file;

    @Expose
    @SerializedName("size")
    private int size;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    /**
     * Integer flag rather than boolean under the key "is_del"; it is the only field with a setter,
     * so it is the only field that changes after construction.
     */
    @Expose
    @SerializedName("is_del")
    private int is_del;

    public ImageData(String file, int size, String thumbnail, int is_del) {
        this.file = file;
        this.size = size;
        this.thumbnail = thumbnail;
        this.is_del = is_del;
    }

    public String getFile() {
        return file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    @Override
    public String toString() {
        return "ImageData{file=" + file + ", size=" + size + ", thumbnail=" + thumbnail + ", is_del=" + is_del + "}";
    }
}
