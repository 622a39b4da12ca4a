/*
 * Holds string constants that name one table, "scan", and its columns. Database code refers to the
 * table and each column through these shared names instead of repeating the text. Every field is
 * public static final, so each value is a compile-time constant copied into the code that uses it.
 * Changing a value changes the column name that code reads and writes.
 */
package com.brabezo.ctp.db;

public class DBConfig {

    /**
     * Table name used together with the column constants below.
     */
    public static final String TB_SCAN = "scan";
    public static final String CO_IDX = "idx";
    public static final String CO_BITMAP = "bitmap";
    public static final String CO_CORS_ID = "corsId";
    public static final String CO_AEVT_ID = "aevtId";
    public static final String CO_AEVTS_SEQ = "aevtsSeq";
    public static final String CO_CLS_ID = "clsId";
    public static final String CO_BRNCH_ID = "brnchId";
    public static final String CO_STF_ID = "stfId";
    public static final String CO_TEST_TYPE = "testType";
    public static final String CO_AEVT_DATE = "aevtDate";
    public static final String CO_LISTENING_BITMAP = "listeningBitmap";
    public static final String CO_READING_BITMAP = "readingBitmap";
    public static final String CO_BITMAP_URL = "bitmapUrl";
    public static final String CO_IS_SUCCESS_SEND = "isSuccessSend";
    public static final String CO_LISTENING_MARKING = "listeningMarkings";
    public static final String CO_READING_MARKING = "readingMarkings";
    /**
     * Callers match stored columns by this string value, "pdtId", not by the constant's name.
     */
    public static final String CO_PBT_ID = "pdtId";
    public static final String CO_LEVEL_CODE = "levelCode";
    public static final String CO_NUM_LISTENING = "numListening";
    public static final String CO_NUM_READING = "numReading";
    public static final String CO_STD_ID = "stdId";
    public static final String CO_NAME = "stdName";
    public static final String CO_STD_ID_BITMAP = "stdIdBitmap";
    public static final String CO_SCHOOL = "stdSchool";
    public static final String CO_GRADE = "stdGrade";

}
