/*
 * Serializable list row holding a subject, phone number, message, date-time text and a checked
 * flag, with String getters that never return null.
 */
package com.brabezo.ctp.ctp.model;

import java.io.Serializable;

/**
 * FileName     : LibraryListItem.java
 * Description  : library list item info
 */

public class LibraryListItem implements Serializable {
    private String subject = "", phoneNo = "", message = "", datetime = "";
    private boolean checked = false;

    /**
     * subject stays empty and checked stays false until their setters are called.
     */
    public LibraryListItem(String phoneNo, String message, String datetime) {

        this.phoneNo = phoneNo;
        this.message = message;
        this.datetime = datetime;
    }

    /**
     * Setters accept null, but every String getter maps it to an empty string, so callers can use
     * the results directly.
     */
    public String getSubject() { return subject == null ? "" : subject; }
    public void setSubject(String subject) { this.subject = subject; }

    public String getPhoneNo() {
        return phoneNo == null ? "" : phoneNo;
    }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }

    public String getMessage() {
        return message == null ? "" : message;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatetime() {
        return datetime == null ? "" : datetime;
    }
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) { this.checked = checked; }
}
