/*
 * Holds the result of scanning one answer sheet for one student: the exam taken, the student's
 * identity, the whole image and three region images as raw bytes, the marks read from the
 * listening and reading sections, and a send-status string. The eight-argument constructor fills
 * the scan data, and the student name, grade, school, image URL, index and send status are set
 * afterwards through setters. The class is Serializable, so testItem must be Serializable too,
 * which ItemTest is.
 */
package com.brabezo.ctp.item;

import java.io.Serializable;
import java.util.List;

public class ItemScan implements Serializable {

    /**
     * Neither constructor sets this, so it stays 0 until setIdx is called.
     */
    private int idx;

    private ItemTest testItem;   // 응시 시험 정보

    private int stdId;  // 학생 ID
    private String studentName; // 학생 이름
    private String grade; // 학생 학년
    private String school; // 학생 학교

    /**
     * The byte arrays are stored and returned as the same reference, so a caller that changes an
     * array after passing it in or getting it back changes the one held here.
     */
    private byte[] bitmap;   // 전체 이미지
    private byte[] stdIdBitmap;  // 학생 ID 영역 이미지
    private byte[] listeningBitmap;  // OMR Listening 영역 이미지
    private byte[] readingBitmap;  // OMR Reading 영역 이미지
    private String bitmapUrl;  // Bmp 파일 Url

    /**
     * The marking lists are also kept by reference, so edits made through getListeningMarkings or
     * getReadingMarkings show up in this scan.
     */
    private List<String> listeningMarkings;   // OMR Listening Section Marking
    private List<String> readingMarkings;   // OMR Reading Section Marking

    /**
     * This is kept as a String, not a boolean, and stays null until setIsSuccessSend runs.
     */
    private String isSuccessSend; //OMR 서버 전송 여부

    public ItemScan() {
    }


    /**
     * Leaves idx at 0, and leaves studentName, grade, school, bitmapUrl and isSuccessSend null.
     */
    public ItemScan(ItemTest testItem, int stdId, List<String> listeningMarkings, List<String> readingMarkings, byte[] bitmap, byte[] stdIdBitmap, byte[] listeningBitmap, byte[] readingBitmap) {
        this.testItem = testItem;
        this.stdId = stdId;
        this.listeningMarkings = listeningMarkings;
        this.readingMarkings = readingMarkings;
        this.bitmap = bitmap;
        this.stdIdBitmap = stdIdBitmap;
        this.listeningBitmap = listeningBitmap;
        this.readingBitmap = readingBitmap;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public ItemTest getTestItem() {
        return testItem;
    }

    public void setTestItem(ItemTest testItem) {
        this.testItem = testItem;
    }

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public List<String> getListeningMarkings() {
        return listeningMarkings;
    }

    public void setListeningMarkings(List<String> listeningMarkings) {
        this.listeningMarkings = listeningMarkings;
    }

    public List<String> getReadingMarkings() {
        return readingMarkings;
    }

    public void setReadingMarkings(List<String> readingMarkings) {
        this.readingMarkings = readingMarkings;
    }

    public byte[] getBitmap() {
        return bitmap;
    }

    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }

    public byte[] getStdIdBitmap() {
        return stdIdBitmap;
    }

    public void setStdIdBitmap(byte[] stdIdBitmap) {
        this.stdIdBitmap = stdIdBitmap;
    }

    public byte[] getListeningBitmap() {
        return listeningBitmap;
    }

    public void setListeningBitmap(byte[] listeningBitmap) {
        this.listeningBitmap = listeningBitmap;
    }

    public byte[] getReadingBitmap() {
        return readingBitmap;
    }

    public void setReadingBitmap(byte[] readingBitmap) {
        this.readingBitmap = readingBitmap;
    }

    public String getIsSuccessSend() {
        return isSuccessSend;
    }

    public void setIsSuccessSend(String isSuccessSend) {
        this.isSuccessSend = isSuccessSend;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }
}
