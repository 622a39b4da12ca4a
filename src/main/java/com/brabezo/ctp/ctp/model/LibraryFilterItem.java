/*
 * Carries six class-filter values (brand, branch, semester, level, class, class date) between
 * Android components as a Parcelable. The public constructor sets all of them, the getters expose
 * them read-only, and the Parcel round trip goes through writeToParcel and CREATOR.
 */
package com.brabezo.ctp.ctp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FileName     : LibraryFilterItem
 * Description  : item for class information list on library fragment(class tab)
 */

public class LibraryFilterItem implements Parcelable {
    private String brand;
    private int branchId;
    private String semesterId;
    private String levelId;
    private String classId;
    private String classDateId;

    public LibraryFilterItem(String brand, int branchId, String semesterId, String levelId, String classId, String classDateId) {
        this.brand = brand;
        this.branchId = branchId;
        this.semesterId = semesterId;
        this.levelId = levelId;
        this.classId = classId;
        this.classDateId = classDateId;
    }

    /**
     * Reads in exactly the order writeToParcel writes: a String, an int, then four Strings;
     * changing one side without the other shifts every later field.
     */
    private LibraryFilterItem(Parcel in) {
        brand = in.readString();
        branchId = in.readInt();
        semesterId = in.readString();
        levelId = in.readString();
        classId = in.readString();
        classDateId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeInt(branchId);
        dest.writeString(semesterId);
        dest.writeString(levelId);
        dest.writeString(classId);
        dest.writeString(classDateId);
    }

    public String getBrand() {
        return brand;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getSemesterId() {
        return semesterId;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassDateId() {
        return classDateId;
    }

    /**
     * Zero, since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray lets arrays of
     * items be unparcelled.
     */
    public static final Parcelable.Creator<LibraryFilterItem> CREATOR = new Parcelable.Creator<LibraryFilterItem>() {
        @Override
        public LibraryFilterItem createFromParcel(Parcel src) {
            return new LibraryFilterItem(src);
        }

        @Override
        public LibraryFilterItem[] newArray(int size) {
            return new LibraryFilterItem[size];
        }
    };
}
