/*
 * Holds a stamp and a search date, both set once by the constructor.
 */
package com.brabezo.ctp.ctp.network.request;

public class ReqGetLibrary {
    private String stamp;
    private String search_date;

    public ReqGetLibrary(String stamp, String search_date) {
        this.stamp = stamp;
        this.search_date = search_date;
    }
}
