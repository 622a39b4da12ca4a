/*
 * Describes one student as exchanged in JSON: identity fields, the pbt, aevt and class ids tied to
 * the student, the report id and a scoring-complete flag kept as a string. Each field is mapped by
 * @SerializedName and marked @Expose. The two constructors differ only in whether aevtId, aevtsSeq
 * and clsId are filled, and every field also has a getter and setter.
 */
package com.brabezo.ctp.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class has no no-argument constructor, so Gson creates instances without running either
 * constructor, and fields then come only from the JSON.
 */
public class ItemStudent implements Serializable {

    /**
     * This is an int, so a missing std_id key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("std_id")
    private int stdId; // 학생의 id

    @Expose
    @SerializedName("std_name")
    private String studentName; // 학생의 이름

    @Expose
    @SerializedName("std_nickname")
    private String studentNick; //  학생의 nick name

    @Expose
    @SerializedName("grade")
    private String grade;  // 학생의 grade

    @Expose
    @SerializedName("school")
    private String school; // 학생의 학교

    /**
     * No constructor sets pbtId or pbtName, so they stay 0 and null until the setters or Gson fill
     * them.
     */
    @Expose
    @SerializedName("pbt_id")
    private int pbtId; // 학생의 중간고사 아이디

    @Expose
    @SerializedName("pbt_name")
    private String pbtName;


    @Expose
    @SerializedName("aevt_id")
    private int aevtId; // 학생의 모의고사 아이디

    @Expose
    @SerializedName("aevts_seq")
    private int aevtsSeq; // 학생의 모의고사 시퀸스

    @Expose
    @SerializedName("cls_id")
    private int clsId; // 학생의 클래스 아이디

    /**
     * The Java name differs from the JSON key cstd_id, so code reaches it only through
     * getAchievementId and setAchievementId.
     */
    @Expose
    @SerializedName("cstd_id")
    private int achievementId; // 성적표 아이디

    /**
     * This is a String rather than a boolean, so callers compare its text, and it is null when
     * never set.
     */
    @Expose
    @SerializedName("scoring_complete")
    private String isScoringComplete; // 채점 완료 여부

    /**
     * Leaves aevtId, aevtsSeq and clsId at 0, so callers that need those ids must use the
     * ten-argument constructor or the setters.
     */
    public ItemStudent(int stdId, String studentName, String studentNick, String grade, String school, int achievementId, String isScoringComplete) {
        this.stdId = stdId;
        this.studentName = studentName;
        this.studentNick = studentNick;
        this.grade = grade;
        this.school = school;
        this.achievementId = achievementId;
        this.isScoringComplete = isScoringComplete;
    }


    /**
     * Sets every field except pbtId and pbtName.
     */
    public ItemStudent(int stdId, String studentName, String studentNick, String grade, String school, int aevtId, int aevtsSeq, int clsId, int achievementId, String isScoringComplete) {
        this.stdId = stdId;
        this.studentName = studentName;
        this.studentNick = studentNick;
        this.grade = grade;
        this.school = school;
        this.aevtId = aevtId;
        this.aevtsSeq = aevtsSeq;
        this.clsId = clsId;
        this.achievementId = achievementId;
        this.isScoringComplete = isScoringComplete;
    }


    public int getPbtId() {
        return pbtId;
    }

    public void setPbtId(int pbtId) {
        this.pbtId = pbtId;
    }

    public String getPbtName() {
        return pbtName;
    }

    public void setPbtName(String pbtName) {
        this.pbtName = pbtName;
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

    public int getClsId() {
        return clsId;
    }

    public void setClsId(int clsId) {
        this.clsId = clsId;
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

    public String getStudentNick() {
        return studentNick;
    }

    public void setStudentNick(String studentNick) {
        this.studentNick = studentNick;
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

    public int getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(int achievementId) {
        this.achievementId = achievementId;
    }

    public String getIsScoringComplete() {
        return isScoringComplete;
    }

    public void setIsScoringComplete(String isScoringComplete) {
        this.isScoringComplete = isScoringComplete;
    }



}
