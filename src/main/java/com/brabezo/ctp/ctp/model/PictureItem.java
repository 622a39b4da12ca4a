package com.brabezo.ctp.ctp.model;

/**
 * FileName     : PictureItem.java
 * Description  : ListItem for Picture and Video list (library)
 */

public class PictureItem {
    /**
     * Both fields are strings, and date holds the millisecond value as text.
     */
    public String uri;  //uri path
    public String date; //modified time milisecond
}
