package com.brabezo.ctp.ctp.model;

/**
 * FileName     : AssetFileItem.java
 * Description  : ListItem for Asset Image and Asset Video list
 */

public class AssetFileItem {
    /**
     * Public fields with no checks, and either one may be null.
     */
    public String uri;
    public String date;
}
