/*
 * Describes one exam and holds the 중간고사 fields and the 모의고사 fields together in one Serializable
 * object, plus a type string. Nine constructors each fill a different subset, and every field left
 * out keeps 0 or null. Java picks the constructor from the argument types, not from the value of
 * type. toString prints all eleven fields, so it shows which subset an instance carries.
 */
package com.brabezo.ctp.item;

import java.io.Serializable;

public class ItemTest implements Serializable {


    // 중간고사
    private int pbtId;
    private int clsId;
    private String levelCode;

    /**
     * Reads fields declared below it as well, since the order of fields in the class does not
     * matter to methods.
     */
    @Override
    public String toString() {
        return "ItemTest{" +
                "type='" + type + '\'' +
                ", brnchId=" + brnchId +
                ", aevtDate='" + aevtDate + '\'' +
                ", aevtId=" + aevtId +
                ", aevtsSeq=" + aevtsSeq +
                ", clsId=" + clsId +
                ", corsId=" + corsId +
                ", levelCode='" + levelCode + '\'' +
                ", numListening=" + numListening +
                ", numReading=" + numReading +
                ", pbtId=" + pbtId +
                '}';
    }

    private String type;

    // 모의고사
    private int brnchId;
    private String aevtDate;
    private int aevtId;
    private int aevtsSeq;
    private int corsId;
    /**
     * The question counts are 0 unless the (type, aevtId, aevtsSeq, pbtId) constructor, the full
     * constructor or the setters assign them.
     */
    private int numListening;
    private int numReading;

    /**
     * This is the only constructor that fixes both question counts, at 25 each; ItemTest(t, 3, 4,
     * 9) sets aevtId 3, aevtsSeq 4, pbtId 9 and both counts to 25, and leaves clsId, corsId and
     * brnchId at 0.
     */
    public ItemTest(String type, int aevtId, int aevtsSeq, int pbtId) {
        this.type = type;
        this.aevtId = aevtId;
        this.aevtsSeq = aevtsSeq;
        this.numListening = 25;
        this.numReading = 25;
        this.pbtId = pbtId;
    }

    /**
     * Leaves every field 0 or null for the setters to fill.
     */
    public ItemTest() {
    }

    public ItemTest(String type, int clsId, int pbtId) {
        this.type = type;
        this.clsId = clsId;
        this.pbtId = pbtId;
    }

    /**
     * Java chooses this over the four-int constructor when the third argument is a String:
     * ItemTest(t, 3, "L1", 9) sets corsId 3, levelCode "L1" and pbtId 9, and leaves both counts at
     * 0.
     */
    public ItemTest(String type, int corsId, String levelCode, int pbtId) {
        this.type = type;
        this.corsId = corsId;
        this.levelCode = levelCode;
        this.pbtId = pbtId;
    }

    public ItemTest( String type,  int corsId, String levelCode) {
        this.type = type;
        this.corsId = corsId;
        this.levelCode = levelCode;
    }

    public ItemTest( String type,  int corsId, String levelCode, int clsId, int pbtId) {
        this.type = type;
        this.corsId = corsId;
        this.levelCode = levelCode;
        this.clsId = clsId;
        this.pbtId = pbtId;
    }

    /**
     * Takes aevtDate before brnchId, the reverse of their order in the full constructor.
     */
    public ItemTest( String type, String aevtDate, int brnchId) {
        this.type = type;
        this.brnchId = brnchId;
        this.aevtDate = aevtDate;
    }

    /**
     * Matches the four-int constructor plus clsId, but leaves both question counts at 0 rather
     * than 25.
     */
    public ItemTest( String type, int aevtId, int aevtsSeq, int clsId, int pbtId) {
        this.type = type;
        this.aevtId = aevtId;
        this.aevtsSeq = aevtsSeq;
        this.clsId = clsId;
        this.pbtId = pbtId;
    }


    /**
     * Sets all eleven fields, so it is the only constructor that can reproduce every value an
     * instance can hold.
     */
    public ItemTest( String type, int brnchId, String aevtDate, int aevtId, int aevtsSeq, int clsId, int corsId, String levelCode, int numListening, int numReading, int pbtId) {
        this.type = type;
        this.brnchId = brnchId;
        this.aevtDate = aevtDate;
        this.aevtId = aevtId;
        this.aevtsSeq = aevtsSeq;
        this.clsId = clsId;
        this.corsId = corsId;
        this.levelCode = levelCode;
        this.numListening = numListening;
        this.numReading = numReading;
        this.pbtId = pbtId;
    }


    public int getPbtId() {
        return pbtId;
    }

    public void setPbtId(int pbtId) {
        this.pbtId = pbtId;
    }

    public int getClsId() {
        return clsId;
    }

    public void setClsId(int clsId) {
        this.clsId = clsId;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAevtId() {
        return aevtId;
    }

    public void setAevtId(int aevtId) {
        this.aevtId = aevtId;
    }

    public int getAevtsSeq() {
        return aevtsSeq;
    }

    public void setAevtsSeq(int aevtsSeq) {
        this.aevtsSeq = aevtsSeq;
    }


    public int getCorsId() {
        return corsId;
    }

    public void setCorsId(int corsId) {
        this.corsId = corsId;
    }

    public int getNumListening() {
        return numListening;
    }

    public void setNumListening(int numListening) {
        this.numListening = numListening;
    }

    public int getNumReading() {
        return numReading;
    }

    public void setNumReading(int numReading) {
        this.numReading = numReading;
    }

    public int getBrnchId() {
        return brnchId;
    }

    public void setBrnchId(int brnchId) {
        this.brnchId = brnchId;
    }

    public String getAevtDate() {
        return aevtDate;
    }

    public void setAevtDate(String aevtDate) {
        this.aevtDate = aevtDate;
    }
}
