/*
 * Keeps a local SQLite table of per-student answer-sheet scan records. Each record is filed under
 * one admission event or one class, or, in All scan mode, under a date and branch or a course,
 * level and branch. The init methods first drop rows for students missing from the given list
 * through preRemove, then probe each student with an update and insert a row only when nothing
 * matched. updateScanData, updateBitmapUrl, updateIsScoringComplete and deleteDataByIdx fill or
 * reset those rows, and the query methods read them back as ItemScan objects. Test type, scan
 * mode, current branch and cached event lists come from static fields of App, so callers must set
 * these first, and each data method closes the helper's database before returning normally.
 */
package com.brabezo.ctp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.item.ItemAchievement;
import com.brabezo.ctp.item.ItemAdmission;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.util.TextUtils;
import com.brabezo.ctp.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the single table named scan. The init methods keep one row per student and key by
 * inserting only when the key update changed nothing. Every reader and writer below picks its
 * WHERE clause from the same small set of keys.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Schema version handed to the helper; onUpgrade runs only when this rises above the version
     * stored on the device.
     */
    private static final int  DATABASE_VERSION = 1;
    /**
     * Held for the Toast in onUpgrade and for reading the staff id from Config in updateScanData.
     */
    private              Context context;

    public DBHelper(Context context) {
        // Names the database file OMRReader and uses the default cursor factory; the file itself
        // is opened or created on the first getWritableDatabase call, not here.
        super(context, "OMRReader", null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // idx must stay the first column, because the list readers fetch it with getString(0) from
        // SELECT *. Integer ids that an insert leaves out default to 0 rather than NULL, for
        // example clsId on rows from initStudentsForAdmList. isSuccessSend defaults to 'N', which
        // is the exact value getScanDataNotSentBySingleTest looks for.
        String create_query = " CREATE TABLE scan ( " +
                " idx INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " stfId INTEGER DEFAULT 0,  " +
                " testType TEXT, " +
                " pdtId INTEGER DEFAULT 0,  " +
                " brnchId INTEGER DEFAULT 0,  " +
                " aevtDate TEXT,  " +
                " aevtId INTEGER DEFAULT 0,  " +
                " aevtsSeq INTEGER DEFAULT 0,  " +
                " corsId INTEGER DEFAULT 0,  " +
                " levelCode TEXT,  " +
                " clsId INTEGER DEFAULT 0,  " +
                " numListening INTEGER DEFAULT 0, " +
                " numReading INTEGER DEFAULT 0, " +
                " stdId INTEGER DEFAULT 0, " +
                " stdName TEXT, " +
                " stdGrade TEXT, " +
                " stdSchool TEXT, " +
                " listeningMarkings TEXT, " +
                " readingMarkings TEXT, " +
                " bitmap BLOB, " +
                " bitmapUrl TEXT, " +
                " stdIdBitmap BLOB, " +
                " listeningBitmap BLOB, " +
                " readingBitmap BLOB, " +
                " isSuccessSend TEXT DEFAULT 'N')";
        // Runs only when the file is first created, so later schema changes cannot rely on this
        // method.
        db.execSQL(create_query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only shows a message and leaves the table as it is, so raising the version adds or
        // changes no columns.
        String toastMessage = "버전이 올라갔습니다.";
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 재원생 성적 목록의 학생 데이터를 사전 설정하는 함수
     * 스캔 이력이 있는 경우에는 update query
     * 스캔 이력이 없는 경우에는 insert query
     */
    public void initStudentsForAchvList(List<ItemAchievement> achvItems, List<ItemStudent> students) {
        // remove all pre students
        for (ItemAchievement achvItem : achvItems) {
            // Builds a class-keyed test item per achievement so that preRemove can find the stored
            // rows of that class. The type comes from App.curTestType, not from the achievement.
            ItemTest testItem = new ItemTest();
            testItem.setType(App.curTestType);
            testItem.setCorsId(achvItem.getCorsId());
            testItem.setLevelCode(achvItem.getLevelCode());
            testItem.setClsId(achvItem.getClsId());

            // Runs before the handle below is obtained, because removeByIdx inside preRemove
            // closes the helper's database after each delete. Each class is checked against the
            // whole student list, so a row survives whenever its stdId appears anywhere in
            // students.
            preRemove(testItem, students);
        }


        SQLiteDatabase db = this.getWritableDatabase();

        for (ItemStudent student : students) {
            // Each student gets its own transaction. A failure for one student rolls back only
            // that student's probe and insert, is printed, and the loop moves on to the next
            // student.
            db.beginTransaction();

            try {
                ContentValues values = new ContentValues();
                // stdId is the only value in the update and equals the key's stdId, so a matching
                // row is left unchanged. The update serves only to tell whether such a row exists.
                values.put("stdId", student.getStdId());

                // Falls back to a fresh achievement when no item has the student's class, and
                // whatever ids that fresh object holds then go into both the lookup and the
                // insert.
                ItemAchievement curItem = new ItemAchievement();
                // The break makes the first achievement with the student's clsId win.
                for (ItemAchievement item : achvItems) {
                    if (item.getClsId() == student.getClsId()) {
                        curItem = item;
                        break;
                    }
                }

                // update returns the number of rows changed, and a count below 1 means no row
                // exists yet for this class and student. Example: for clsId 5 and stdId 1001 with
                // no stored row, the update returns 0 and the insert below follows.
                if (db.update("scan", values, "clsId=? AND stdId=?", new String[] { String.valueOf(curItem.getClsId()),
                                                                                    String.valueOf(student.getStdId()) }
                ) < 1) {
                    // test information
                    values.put("testType", App.curTestType);
                    // The branch comes from the app-wide current branch, not from the achievement.
                    values.put("brnchId", App.curBranchItem.getBranchId());
                    values.put("clsId", curItem.getClsId());
                    // The achievement's product id is stored in the column named pdtId.
                    values.put("pdtId", curItem.getPbtId());
                    values.put("corsId", curItem.getCorsId());
                    values.put("levelCode", curItem.getLevelCode());
                    // Question totals are stored so that the readers can pass them to
                    // answerStringToList when rebuilding marking lists.
                    values.put("numListening", curItem.getNumListeningTotal());
                    values.put("numReading", curItem.getNumReadingTotal());

                    // student information
                    values.put("stdName", student.getStudentName());
                    values.put("stdGrade", student.getGrade());
                    values.put("stdSchool", student.getSchool());

                    // The student's scoring flag is stored as it comes. Later, only an exact "Y"
                    // counts as sent in hasSavedDataByStdId, and only an exact "N" is picked up as
                    // unsent.
                    values.put("isSuccessSend", student.getIsScoringComplete());
                    Log.d("SB", "achv val : " + values.get("numListening"));
                    // insertOrThrow raises on failure. The catch below then prints the error, and
                    // because setTransactionSuccessful is skipped, endTransaction rolls the
                    // transaction back.
                    db.insertOrThrow("scan", null, values);
                }

                // Reached only when the probe and any insert succeeded, so only then does
                // endTransaction commit.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        db.close();
    }

    /**
     * 입학 성적 목록의 학생 데이터를 사전 설정하는 함수
     * 스캔 이력이 있는 경우에는 update query
     * 스캔 이력이 없는 경우에는 insert query
     */
    public void initStudentsForAdmList(List<ItemAdmission> admItems, List<ItemStudent> students) {

        // Event-keyed test items carry the current branch and the event's date, id and sequence.
        // preRemove uses the date-and-branch key only in All mode and only when both the event id
        // and the class id are 0; otherwise it matches by event id and sequence.
        for (ItemAdmission item : admItems) {
            ItemTest testItem = new ItemTest();
            testItem.setType(App.curTestType);
            testItem.setBrnchId(App.curBranchItem.getBranchId());
            testItem.setAevtDate(item.getDate());
            testItem.setAevtId(item.getId());
            testItem.setAevtsSeq(item.getSeq());

            preRemove(testItem, students);
        }

        SQLiteDatabase db = this.getWritableDatabase();

        for (ItemStudent student : students) {
            // Students whose product name equals this literal get no row at all. getPbtName is
            // called directly, so a null name throws before the transaction starts.
            if (!student.getPbtName().equals("예약")) {
                db.beginTransaction();

                try {
                    ContentValues values = new ContentValues();
                    values.put("stdId", student.getStdId());

                    // Defaults to a fresh admission when no admission has the student's event id
                    // and sequence.
                    ItemAdmission curItem = new ItemAdmission();
                    // There is no break, so if several admissions share an id and sequence, the
                    // last one in the list wins.
                    for (ItemAdmission item : admItems) {
                        if (item.getId() == student.getAevtId() && item.getSeq() == student.getAevtsSeq()) {
                            curItem = item;
                        }
                    }

                    // This is the same existence probe as on the achievement path, here keyed by
                    // event id, sequence and stdId.
                    if (
                            db.update("scan", values, "aevtId=? AND " +
                                                      "aevtsSeq=? AND " +
                                                      "stdId=?", new String[] { String.valueOf(curItem.getId()),
                                                                               String.valueOf(curItem.getSeq()),
                                                                               String.valueOf(student.getStdId()) }
                            ) < 1) {
                        // test information
                        values.put("testType", App.curTestType);
                        values.put("brnchId", App.curBranchItem.getBranchId());
                        // Inserted rows get today's date from Util.getToday rather than the
                        // admission's own date. The All-mode admission lookups compare against
                        // this stored aevtDate.
                        values.put("aevtDate", Util.getToday());
                        values.put("aevtId", curItem.getId());
                        values.put("aevtsSeq", curItem.getSeq());
                        values.put("pdtId", curItem.getPbtId());
                        values.put("numListening", curItem.getNumListeningTotal());
                        values.put("numReading", curItem.getNumReadingTotal());

                        // student information
                        values.put("stdName", student.getStudentName());
                        values.put("stdGrade", student.getGrade());
                        values.put("stdSchool", student.getSchool());

                        // The flag is stored as it comes, with the same exact "Y" and "N" checks
                        // downstream as on the achievement path.
                        values.put("isSuccessSend", student.getIsScoringComplete());

                        db.insertOrThrow("scan", null, values);
                    }

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }

        db.close();
    }

    /**
     * 스캔 대상 학생 목록 기본 설정 함수
     * 스캔 이력이 있는 경우에는 update query
     * 스캔 이력이 없는 경우에는 insert query
     */
    public void initStudents(
            ItemTest testItem, List<ItemStudent> students
    ) {

        // Scan mode is read once. In All mode one key can cover several classes or events, so the
        // inserted ids come from each student further down.
        boolean isAllMode = App.curScanMode == Const.SCAN_MODE_ALL;
        // These are the single-mode ids used for inserts; All mode replaces them per student.
        int clsId = testItem.getClsId();
        int aevtId = testItem.getAevtId();
        int aevtSeq = testItem.getAevtsSeq();

        // Stale rows are cleared before the handle below is obtained, because removeByIdx closes
        // the helper's database.
        preRemove(testItem, students);

        SQLiteDatabase db = this.getWritableDatabase();

        for (ItemStudent student : students) {
            db.beginTransaction();
            try { // 트랜잭션 안에서 작업 실행
                ContentValues values = new ContentValues();
                // Unlike the list methods, the update here also rewrites the question counts and
                // the test type. Re-running therefore refreshes an existing row's counts without
                // touching its markings or images.
                values.put("numListening", testItem.getNumListening());
                values.put("numReading", testItem.getNumReading());
                values.put("testType", testItem.getType());

                // prepare update values
                String whereClause = "";
                String[] whereArgs = null;
                // Chooses one of four keys, the same ones the readers use. Admission in All mode
                // uses date, branch and student; a single admission uses event id, sequence and
                // student. A class in All mode uses course, level, student and current branch; a
                // single class uses class and student.
                if (testItem.getType().equals("admission")) {
                    if (isAllMode) {
                        // The arguments follow the order of the clause. Example: date d, branch 7
                        // and student 1001 give {d, "7", "1001"}.
                        whereClause = "aevtDate=? AND brnchId=? AND stdId=?";
                        whereArgs = new String[] { String.valueOf(testItem.getAevtDate()),
                                                   String.valueOf(testItem.getBrnchId()),
                                                   String.valueOf(student.getStdId()) };
                    } else {
                        whereClause = "aevtId=? AND aevtsSeq=? AND stdId=?";
                        whereArgs = new String[] { String.valueOf(testItem.getAevtId()),
                                                   String.valueOf(testItem.getAevtsSeq()),
                                                   String.valueOf(student.getStdId()) };
                    }
                } else {
                    if (isAllMode) {
                        // Here the branch comes from App.curBranchItem, while the admission
                        // All-mode key uses the test item's own branch id.
                        whereClause = "corsId=? AND levelCode=? AND stdId=? AND brnchId=?";
                        whereArgs = new String[] { String.valueOf(testItem.getCorsId()),
                                                   testItem.getLevelCode(),
                                                   String.valueOf(student.getStdId()),
                                                   String.valueOf(App.curBranchItem.getBranchId()) };
                    } else {
                        whereClause = "clsId=? AND stdId=?";
                        whereArgs = new String[] { String.valueOf(testItem.getClsId()),
                                                   String.valueOf(student.getStdId()) };
                    }
                }

                // In All mode each inserted row takes its own student's class, event and sequence.
                // Example: a course-and-level key with students in classes 5 and 6 inserts rows
                // with clsId 5 and clsId 6.
                if (isAllMode) {
                    clsId = student.getClsId();
                    aevtId = student.getAevtId();
                    aevtSeq = student.getAevtsSeq();
                }

                // A count below 1 means this key has no row for the student yet, so the full row
                // is built and inserted.
                if (db.update("scan", values, whereClause, whereArgs) < 1) {
                    values.put("aevtId", aevtId);
                    values.put("aevtsSeq", aevtSeq);
                    // An All-mode admission row is filed under the key's date, which the lookup
                    // above and the readers match.
                    values.put("aevtDate", isAllMode && testItem.getType().equals("admission") ? testItem.getAevtDate() : Util.getToday());
                    values.put("brnchId", App.curBranchItem.getBranchId());

                    // The product id comes from the student here, not from the test item as in the
                    // list methods.
                    values.put("pdtId", student.getPbtId());
                    values.put("clsId", clsId);
                    values.put("corsId", testItem.getCorsId());
                    values.put("levelCode", testItem.getLevelCode());

                    // student information
                    values.put("stdId", student.getStdId());
                    values.put("stdName", student.getStudentName());
                    values.put("stdGrade", student.getGrade());
                    values.put("stdSchool", student.getSchool());

                    values.put("isSuccessSend", student.getIsScoringComplete());

                    // On failure the exception is printed and only this student's transaction is
                    // rolled back.
                    db.insertOrThrow("scan", null, values);
                }

                db.setTransactionSuccessful();// 트랜잭션 성공 표시
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();// 트랜잭션 종료
            }
        }

        db.close();
    }

    /**
     * 기초 데이터 초기화 전에 목록에 없는 학생의 스캔 이력을 제거하는 작업
     */
    private void preRemove(
            ItemTest testItem,
            List<ItemStudent> students
    ) {
        // 시험항목별(클래스) 스캔데이터 가져오기
        List<ItemScan> scanItems = getAllStudentByTestItem(testItem, App.curScanMode == Const.SCAN_MODE_ALL && testItem.getAevtId() == 0 && testItem.getClsId() == 0);

        // Loads every row under the test's key, using the All-mode form only when All mode is on
        // and the test has neither an event id nor a class id. Any row whose stdId is not in
        // students is deleted. Example: rows for 1001 and 1002 with students [1001] delete the
        // 1002 row.
        for (ItemScan scanItem : scanItems) {
            boolean hasScanStd = false;

            // Students are compared by stdId only. The loop keeps scanning after a match and logs
            // each match.
            for (ItemStudent student : students) {
                if (scanItem.getStdId() == student.getStdId()) {
                    Log.d("SB", "no delete stdid : " + scanItem.getStdId());
                    hasScanStd = true;
                }
            }

            if (!hasScanStd) {
                // Deletes the whole row, images and markings included. removeByIdx opens and
                // closes the database itself.
                removeByIdx(scanItem.getIdx());

                // 전체 모드일 때 인원수 차감
                if (App.curScanMode == Const.SCAN_MODE_ALL) {
                    // In All mode the cached counts in App follow the deletion, and the branch is
                    // chosen by App.curTestType. Each cached admission with the row's event id and
                    // sequence, or each cached achievement with the row's class id, loses one
                    // member. Example: numMember 12 becomes 11.
                    if (App.curTestType.equals("admission")) {
                        for (int i = 0; i < App.curAllAdmission.size(); i++) {
                            ItemAdmission admItem = App.curAllAdmission.get(i);
                            if (admItem.getId() == scanItem.getTestItem().getAevtId() && admItem.getSeq() == scanItem.getTestItem().getAevtsSeq()) {
                                admItem.setNumMember(admItem.getNumMember() - 1);
                                App.curAllAdmission.set(i, admItem);
                            }
                        }
                    } else {
                        for (int i = 0; i < App.curAllAchievement.size(); i++) {
                            ItemAchievement achvItem = App.curAllAchievement.get(i);
                            if (achvItem.getClsId() == scanItem.getTestItem().getClsId()) {
                                achvItem.setNumMember(achvItem.getNumMember() - 1);
                                App.curAllAchievement.set(i, achvItem);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Reports whether any row exists for this student under the key picked by App.curTestType and
     * the given mode; the test item's own type is not consulted. stdId arrives as a string and is
     * bound as is.
     */
    public boolean hasStudentInDB(ItemTest testItem, String stdId, boolean isAllMode) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = null;
        if (App.curTestType.equals("admission")) {
            if (isAllMode) {
                String query =
                        "SELECT stdId FROM scan WHERE aevtDate = ? AND brnchId = ? AND stdId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtDate()), String.valueOf(testItem.getBrnchId()), stdId
                });
            } else {
                String query =
                        "SELECT stdId FROM scan WHERE aevtId = ? AND aevtsSeq = ? AND stdId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq()), stdId
                });
            }
        } else {
            if (isAllMode) {
                String query =
                        "SELECT stdId FROM scan WHERE corsId = ? AND levelCode = ? AND brnchId = ? AND stdId = ?";

                // levelCode goes through String.valueOf, so a null level is bound as the text
                // "null".
                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getCorsId()), String.valueOf(testItem.getLevelCode()), String.valueOf(App.curBranchItem.getBranchId()), stdId
                });
            } else {
                String query =
                        "SELECT stdId FROM scan WHERE clsId = ? AND stdId = ?";

                cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()), stdId });
            }
        }

        // One or more matching rows give true, so duplicate rows do not change the answer.
        boolean res = cursor.getCount() > 0;

        cursor.close();
        db.close();

        return res;
    }

    /**
     * 해당 학생의 저장된 스캔 이력(전송 완료 또는 스캔 이미지) 존재 여부 리턴
     */
    public boolean hasSavedDataByStdId(ItemTest testItem, String stdId, boolean isAllMode) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = null;
        if (App.curTestType.equals("admission")) {
            if (isAllMode) {
                String query =
                        "SELECT isSuccessSend, bitmap FROM scan WHERE aevtDate = ? AND brnchId = ? AND stdId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtDate()), String.valueOf(testItem.getBrnchId()), stdId
                });
            } else {
                String query =
                        "SELECT isSuccessSend, bitmap FROM scan WHERE aevtId = ? AND aevtsSeq = ? AND stdId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq()), stdId
                });
            }
        } else {
            if (isAllMode) {
                String query =
                        "SELECT isSuccessSend, bitmap FROM scan WHERE corsId = ? AND levelCode = ? AND brnchId = ? AND stdId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getCorsId()), String.valueOf(testItem.getLevelCode()), String.valueOf(App.curBranchItem.getBranchId()), stdId
                });
            } else {
                String query =
                        "SELECT isSuccessSend, bitmap FROM scan WHERE clsId = ? AND stdId = ?";

                cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()), stdId });
            }
        }

        // Only the first matching row is examined. No row at all returns false.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String isSuccessSend = cursor.getString(cursor.getColumnIndex("isSuccessSend"));
            byte[] bitmap = cursor.getBlob(cursor.getColumnIndex("bitmap"));

            cursor.close();
            db.close();

            // True when the flag is exactly "Y" or an image is stored. Example: "N" with a stored
            // bitmap returns true, while "N" without one returns false. A NULL flag reaches equals
            // as null and throws.
            return isSuccessSend.equals("Y") || bitmap != null;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Tells whether any row of one event or one class already holds a scan image. Scan mode is
     * ignored, and the key form follows App.curTestType.
     */
    public boolean hasDataByTestKey(ItemTest testItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = null;
        if (App.curTestType.equals("admission")) {
            String query =
                    "SELECT bitmap FROM scan WHERE aevtId = ? AND aevtsSeq = ? AND NOT bitmap IS NULL";

            cursor = db.rawQuery(query, new String[] {
                    String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq())
            });
        } else {
            String query =
                    "SELECT bitmap FROM scan WHERE clsId = ? AND NOT bitmap IS NULL";

            cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()) });
        }

        // Counts only rows that have a bitmap, because of the NOT bitmap IS NULL filter.
        boolean res = cursor.getCount() > 0;

        db.close();
        cursor.close();

        return res;
    }

    /**
     * Returns the name from the first row with this stdId across every test, or an empty string
     * when no row has it. String.valueOf leaves the already-string id unchanged.
     */
    public String getNameByStdId(String stdId) {
        Log.d("SB", "stdId :" + stdId);
        String query = "SELECT stdName FROM scan WHERE stdId = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(stdId) });

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String stdName = cursor.getString(0);

            db.close();
            cursor.close();
            return stdName;
        }

        db.close();
        cursor.close();

        return "";
    }

    /**
     * 마킹과 사진 데이터를 저장하는 함수
     */
    public void updateScanData(ItemScan item, boolean isAllMode) {
        // Writes markings, images and the staff id onto the student's existing row. There is no
        // insert, so nothing is saved unless an init method created the row first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The staff id is read from the app's Config on every save.
        values.put("stfId", Config.getInstance(context).getStaffId());
        // Marking lists are stored as strings through TextUtils.listToAnswerString. The readers
        // turn them back with answerStringToList and the stored question count.
        values.put("listeningMarkings", TextUtils.listToAnswerString(item.getListeningMarkings()));
        values.put("readingMarkings", TextUtils.listToAnswerString(item.getReadingMarkings()));
        // A null image is written as NULL. Saving an item without a bitmap therefore clears the
        // stored one and moves the row into the no-data list.
        values.put("bitmap", item.getBitmap());
        values.put("stdIdBitmap", item.getStdIdBitmap());
        values.put("listeningBitmap", item.getListeningBitmap());
        values.put("readingBitmap", item.getReadingBitmap());

        // prepare update values
        String whereClause = "";
        List<String> whereArgs = new ArrayList<>();
        // stdId is added first because every clause below starts with stdId=?, and the later
        // arguments follow the clause order. Example: a single class key with stdId 1001 and clsId
        // 5 gives "stdId=? AND clsId=?" with {"1001", "5"}.
        whereArgs.add(String.valueOf(item.getStdId()));

        if (item.getTestItem().getType().equals("admission")) {
            if (isAllMode) {
                whereClause += "stdId=?";
                whereClause += " AND aevtDate=? AND brnchId=?";
                whereArgs.add(String.valueOf(item.getTestItem().getAevtDate()));
                whereArgs.add(String.valueOf(item.getTestItem().getBrnchId()));
            } else {
                whereClause += "stdId=?";
                whereClause += " AND aevtId=? AND aevtsSeq=?";
                whereArgs.add(String.valueOf(item.getTestItem().getAevtId()));
                whereArgs.add(String.valueOf(item.getTestItem().getAevtsSeq()));
            }
        } else {
            if (isAllMode) {
                whereClause += "stdId=?";
                whereClause += " AND corsId=? AND levelCode=? AND brnchId=?";
                whereArgs.add(String.valueOf(item.getTestItem().getCorsId()));
                whereArgs.add(item.getTestItem().getLevelCode());
                whereArgs.add(String.valueOf(App.curBranchItem.getBranchId()));
            } else {
                whereClause += "stdId=?";
                whereClause += " AND clsId=?";
                whereArgs.add(String.valueOf(item.getTestItem().getClsId()));
            }
        }

        // Copies the list into a String array, the form update expects for its arguments.
        String[] _whereArgs = new String[whereArgs.size()];
        _whereArgs = whereArgs.toArray(_whereArgs);

        db.update("scan", values, whereClause, _whereArgs);
        db.close();
    }

    /**
     * 스캔 이력이 있는 학생 목록 리턴
     */
    public List<ItemScan> getStudentsHasDataByTestItem(ItemTest testItem) {
        // Scan mode is read from App here, while getStudentsHasNoDataByTestItem takes it as a
        // parameter.
        boolean isAllMode = App.curScanMode == Const.SCAN_MODE_ALL;
        List<ItemScan> scanItems = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        // Uses the same four keys as initStudents, limited to rows with a scan image. Together
        // with getStudentsHasNoDataByTestItem, this splits a key's rows by whether bitmap is NULL.
        if (testItem.getType().equals("admission")) {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE aevtDate = ? AND brnchId = ? AND NOT bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtDate()), String.valueOf(testItem.getBrnchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE aevtId = ? AND aevtsSeq = ? AND NOT bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq())
                });
            }
        } else {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE corsId = ? AND levelCode = ? AND brnchId = ? AND NOT bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getCorsId()), testItem.getLevelCode(), String.valueOf(App.curBranchItem.getBranchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE clsId = ? AND NOT bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()) });
            }
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ItemScan scanItem = new ItemScan();
                    // Position 0 is idx, because SELECT * returns columns in table order.
                    scanItem.setIdx(Integer.parseInt(cursor.getString(0)));
                    // The ItemTest arguments must follow the constructor's parameter order.
                    // Several of them are ints, so swapping two would still compile.
                    scanItem.setTestItem(
                            new ItemTest(
                                    cursor.getString(cursor.getColumnIndex("testType")),
                                    cursor.getInt(cursor.getColumnIndex("brnchId")),
                                    cursor.getString(cursor.getColumnIndex("aevtDate")),
                                    cursor.getInt(cursor.getColumnIndex("aevtId")),
                                    cursor.getInt(cursor.getColumnIndex("aevtsSeq")),
                                    cursor.getInt(cursor.getColumnIndex("clsId")),
                                    cursor.getInt(cursor.getColumnIndex("corsId")),
                                    cursor.getString(cursor.getColumnIndex("levelCode")),
                                    cursor.getInt(cursor.getColumnIndex("numListening")),
                                    cursor.getInt(cursor.getColumnIndex("numReading")),
                                    cursor.getInt(cursor.getColumnIndex("pdtId"))
                            )
                    );
                    scanItem.setStdId(cursor.getInt(cursor.getColumnIndex("stdId")));
                    scanItem.setStudentName(cursor.getString(cursor.getColumnIndex("stdName")));
                    scanItem.setGrade(cursor.getString(cursor.getColumnIndex("stdGrade")));
                    scanItem.setSchool(cursor.getString(cursor.getColumnIndex("stdSchool")));

                    String listeningAns = cursor.getString(cursor.getColumnIndex("listeningMarkings"));
                    String readingAns = cursor.getString(cursor.getColumnIndex("readingMarkings"));

                    // Markings stay unset when the column is NULL or empty, so unscanned rows
                    // carry no lists. The count given to answerStringToList is the stored question
                    // total.
                    if (listeningAns != null && !listeningAns.isEmpty()) {
                        scanItem.setListeningMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numListening")), listeningAns));
                    }

                    if (readingAns != null && !readingAns.isEmpty()) {
                        scanItem.setReadingMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numReading")), readingAns));
                    }

                    byte[] bitmap = cursor.getBlob(cursor.getColumnIndex("bitmap"));
                    byte[] stdIdBitmap = cursor.getBlob(cursor.getColumnIndex("stdIdBitmap"));
                    byte[] listeningBitmap = cursor.getBlob(cursor.getColumnIndex("listeningBitmap"));
                    byte[] readingBitmap = cursor.getBlob(cursor.getColumnIndex("readingBitmap"));

                    // Each blob is set only when present, so a missing image leaves the ItemScan's
                    // own default.
                    if (bitmap != null) {
                        scanItem.setBitmap(bitmap);
                    }

                    if (stdIdBitmap != null) {
                        scanItem.setStdIdBitmap(stdIdBitmap);
                    }

                    if (listeningBitmap != null) {
                        scanItem.setListeningBitmap(listeningBitmap);
                    }

                    if (readingBitmap != null) {
                        scanItem.setReadingBitmap(readingBitmap);
                    }

                    // The flag is copied as stored, without normalising it to "Y" or "N".
                    scanItem.setIsSuccessSend(cursor.getString(cursor.getColumnIndex("isSuccessSend")));

                    scanItems.add(scanItem);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        db.close();
        return scanItems;
    }

    /**
     * 스캔 이력이 없는 학생 목록 리턴
     */
    public List<ItemScan> getStudentsHasNoDataByTestItem(ItemTest testItem, boolean isAllMode) {
        // Counterpart that returns the rows still without a scan image, with the mode supplied by
        // the caller.
        List<ItemScan> scanItems = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        // Matches rows whose bitmap is NULL: students that were listed but never scanned, or rows
        // reset by deleteDataByIdx.
        if (testItem.getType().equals("admission")) {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE aevtDate = ? AND brnchId = ? AND bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtDate()), String.valueOf(testItem.getBrnchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE aevtId = ? AND aevtsSeq = ? AND bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq())
                });
            }
        } else {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE corsId = ? AND levelCode = ? AND brnchId = ? AND bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getCorsId()), testItem.getLevelCode(), String.valueOf(App.curBranchItem.getBranchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE clsId = ? AND bitmap IS NULL";

                cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()) });
            }
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // The row mapping here is the same as in the other list readers, so a column
                    // change needs the same edit in each of them.
                    ItemScan scanItem = new ItemScan();
                    scanItem.setIdx(Integer.parseInt(cursor.getString(0)));
                    scanItem.setTestItem(
                            new ItemTest(
                                    cursor.getString(cursor.getColumnIndex("testType")),
                                    cursor.getInt(cursor.getColumnIndex("brnchId")),
                                    cursor.getString(cursor.getColumnIndex("aevtDate")),
                                    cursor.getInt(cursor.getColumnIndex("aevtId")),
                                    cursor.getInt(cursor.getColumnIndex("aevtsSeq")),
                                    cursor.getInt(cursor.getColumnIndex("clsId")),
                                    cursor.getInt(cursor.getColumnIndex("corsId")),
                                    cursor.getString(cursor.getColumnIndex("levelCode")),
                                    cursor.getInt(cursor.getColumnIndex("numListening")),
                                    cursor.getInt(cursor.getColumnIndex("numReading")),
                                    cursor.getInt(cursor.getColumnIndex("pdtId"))
                            )
                    );
                    scanItem.setStdId(cursor.getInt(cursor.getColumnIndex("stdId")));
                    scanItem.setStudentName(cursor.getString(cursor.getColumnIndex("stdName")));
                    scanItem.setGrade(cursor.getString(cursor.getColumnIndex("stdGrade")));
                    scanItem.setSchool(cursor.getString(cursor.getColumnIndex("stdSchool")));

                    String listeningAns = cursor.getString(cursor.getColumnIndex("listeningMarkings"));
                    String readingAns = cursor.getString(cursor.getColumnIndex("readingMarkings"));

                    if (listeningAns != null && !listeningAns.isEmpty()) {
                        scanItem.setListeningMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex(
                                "numListening")), listeningAns));
                    }

                    if (readingAns != null && !readingAns.isEmpty()) {
                        scanItem.setReadingMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numReading")), readingAns));
                    }

                    byte[] bitmap = cursor.getBlob(cursor.getColumnIndex("bitmap"));
                    byte[] stdIdBitmap = cursor.getBlob(cursor.getColumnIndex("stdIdBitmap"));
                    byte[] listeningBitmap = cursor.getBlob(cursor.getColumnIndex("listeningBitmap"));
                    byte[] readingBitmap = cursor.getBlob(cursor.getColumnIndex("readingBitmap"));

                    if (bitmap != null) {
                        scanItem.setBitmap(bitmap);
                    }

                    if (stdIdBitmap != null) {
                        scanItem.setStdIdBitmap(stdIdBitmap);
                    }

                    if (listeningBitmap != null) {
                        scanItem.setListeningBitmap(listeningBitmap);
                    }

                    if (readingBitmap != null) {
                        scanItem.setReadingBitmap(readingBitmap);
                    }

                    scanItem.setIsSuccessSend(cursor.getString(cursor.getColumnIndex("isSuccessSend")));

                    scanItems.add(scanItem);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        db.close();
        return scanItems;
    }

    /**
     * 전체 학생 수 리턴
     */
    public int countAllStudentByTestItem(ItemTest testItem) {
        // Counts every row under the key, scanned or not. The rows are selected with SELECT * only
        // so the cursor can be counted.
        boolean isAllMode = App.curScanMode == Const.SCAN_MODE_ALL;
        int cnt = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        if (testItem.getType().equals("admission")) {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE aevtDate = ? AND brnchId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtDate()), String.valueOf(testItem.getBrnchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE aevtId = ? AND aevtsSeq = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq())
                });
            }
        } else {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE corsId = ? AND levelCode = ? AND brnchId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getCorsId()), testItem.getLevelCode(), String.valueOf(App.curBranchItem.getBranchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE clsId = ?";

                cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()) });
            }
        }

        if (cursor != null) {
            // getCount gives the number of matching rows; a null cursor leaves the count at 0.
            cnt = cursor.getCount();
            cursor.close();
        }

        db.close();
        return cnt;
    }

    /**
     * 해당 프로젝트(클래스)의 전체 학생의 스캔이력 리턴
     */
    public List<ItemScan> getAllStudentByTestItem(ItemTest testItem, boolean isAllMode) {
        // Mode comes from the caller. preRemove passes true only for All-mode keys that have
        // neither an event id nor a class id.
        List<ItemScan> scanItems = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        // Same keys as the other readers, with no bitmap filter, so scanned and unscanned rows are
        // both returned.
        if (testItem.getType().equals("admission")) {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE aevtDate = ? AND brnchId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtDate()), String.valueOf(testItem.getBrnchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE aevtId = ? AND aevtsSeq = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq())
                });
            }
        } else {
            if (isAllMode) {
                String query =
                        "SELECT * FROM scan WHERE corsId = ? AND levelCode = ? AND brnchId = ?";

                cursor = db.rawQuery(query, new String[] {
                        String.valueOf(testItem.getCorsId()), testItem.getLevelCode(), String.valueOf(App.curBranchItem.getBranchId())
                });
            } else {
                String query =
                        "SELECT * FROM scan WHERE clsId = ?";

                cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()) });
            }
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Each row becomes one ItemScan, mapped as in the other list readers.
                    ItemScan scanItem = new ItemScan();
                    scanItem.setIdx(Integer.parseInt(cursor.getString(0)));
                    scanItem.setTestItem(
                            new ItemTest(
                                    cursor.getString(cursor.getColumnIndex("testType")),
                                    cursor.getInt(cursor.getColumnIndex("brnchId")),
                                    cursor.getString(cursor.getColumnIndex("aevtDate")),
                                    cursor.getInt(cursor.getColumnIndex("aevtId")),
                                    cursor.getInt(cursor.getColumnIndex("aevtsSeq")),
                                    cursor.getInt(cursor.getColumnIndex("clsId")),
                                    cursor.getInt(cursor.getColumnIndex("corsId")),
                                    cursor.getString(cursor.getColumnIndex("levelCode")),
                                    cursor.getInt(cursor.getColumnIndex("numListening")),
                                    cursor.getInt(cursor.getColumnIndex("numReading")),
                                    cursor.getInt(cursor.getColumnIndex("pdtId"))
                            )
                    );
                    scanItem.setStdId(cursor.getInt(cursor.getColumnIndex("stdId")));
                    scanItem.setStudentName(cursor.getString(cursor.getColumnIndex("stdName")));
                    scanItem.setGrade(cursor.getString(cursor.getColumnIndex("stdGrade")));
                    scanItem.setSchool(cursor.getString(cursor.getColumnIndex("stdSchool")));

                    String listeningAns = cursor.getString(cursor.getColumnIndex("listeningMarkings"));
                    String readingAns = cursor.getString(cursor.getColumnIndex("readingMarkings"));

                    if (listeningAns != null && !listeningAns.isEmpty()) {
                        scanItem.setListeningMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numListening")), listeningAns));
                    }

                    if (readingAns != null && !readingAns.isEmpty()) {
                        scanItem.setReadingMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numReading")), readingAns));
                    }

                    byte[] bitmap = cursor.getBlob(cursor.getColumnIndex("bitmap"));
                    byte[] stdIdBitmap = cursor.getBlob(cursor.getColumnIndex("stdIdBitmap"));
                    byte[] listeningBitmap = cursor.getBlob(cursor.getColumnIndex("listeningBitmap"));
                    byte[] readingBitmap = cursor.getBlob(cursor.getColumnIndex("readingBitmap"));

                    if (bitmap != null) {
                        scanItem.setBitmap(bitmap);
                    }

                    if (stdIdBitmap != null) {
                        scanItem.setStdIdBitmap(stdIdBitmap);
                    }

                    if (listeningBitmap != null) {
                        scanItem.setListeningBitmap(listeningBitmap);
                    }

                    if (readingBitmap != null) {
                        scanItem.setReadingBitmap(readingBitmap);
                    }

                    scanItem.setIsSuccessSend(cursor.getString(cursor.getColumnIndex("isSuccessSend")));

                    scanItems.add(scanItem);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        db.close();
        return scanItems;
    }

    /**
     * 해당 시험의 스캔 이미지가 있고 아직 전송되지 않은 스캔이력 리턴
     */
    public List<ItemScan> getScanDataNotSentBySingleTest(ItemTest testItem) {
        // Picks rows of one event or one class that hold an image and whose flag is exactly "N".
        // Scan mode and branch are ignored, so only the single-test keys are served.
        List<ItemScan> scanItems = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;

        if (testItem.getType().equals("admission")) {
            String query =
                    "SELECT * FROM scan WHERE aevtId = ? AND aevtsSeq = ? AND NOT bitmap IS NULL AND isSuccessSend = ?";

            cursor = db.rawQuery(query, new String[] {
                    String.valueOf(testItem.getAevtId()), String.valueOf(testItem.getAevtsSeq()), "N"
            });
        } else {
            String query =
                    "SELECT * FROM scan WHERE clsId = ? AND NOT bitmap IS NULL AND isSuccessSend = ?";

            // The unsent marker is bound as an argument, so rows whose flag is NULL or any other
            // value are skipped.
            cursor = db.rawQuery(query, new String[] { String.valueOf(testItem.getClsId()), "N" });
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ItemScan scanItem = new ItemScan();
                    scanItem.setIdx(Integer.parseInt(cursor.getString(0)));
                    scanItem.setTestItem(
                            new ItemTest(
                                    cursor.getString(cursor.getColumnIndex("testType")),
                                    cursor.getInt(cursor.getColumnIndex("brnchId")),
                                    cursor.getString(cursor.getColumnIndex("aevtDate")),
                                    cursor.getInt(cursor.getColumnIndex("aevtId")),
                                    cursor.getInt(cursor.getColumnIndex("aevtsSeq")),
                                    cursor.getInt(cursor.getColumnIndex("clsId")),
                                    cursor.getInt(cursor.getColumnIndex("corsId")),
                                    cursor.getString(cursor.getColumnIndex("levelCode")),
                                    cursor.getInt(cursor.getColumnIndex("numListening")),
                                    cursor.getInt(cursor.getColumnIndex("numReading")),
                                    cursor.getInt(cursor.getColumnIndex("pdtId"))
                            )
                    );
                    scanItem.setStdId(cursor.getInt(cursor.getColumnIndex("stdId")));
                    scanItem.setStudentName(cursor.getString(cursor.getColumnIndex("stdName")));
                    scanItem.setGrade(cursor.getString(cursor.getColumnIndex("stdGrade")));
                    scanItem.setSchool(cursor.getString(cursor.getColumnIndex("stdSchool")));

                    String listeningAns = cursor.getString(cursor.getColumnIndex("listeningMarkings"));
                    String readingAns = cursor.getString(cursor.getColumnIndex("readingMarkings"));

                    if (listeningAns != null && !listeningAns.isEmpty()) {
                        scanItem.setListeningMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numListening")), listeningAns));
                    }

                    if (readingAns != null && !readingAns.isEmpty()) {
                        scanItem.setReadingMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numReading")), readingAns));
                    }

                    byte[] bitmap = cursor.getBlob(cursor.getColumnIndex("bitmap"));

                    if (bitmap != null) {
                        scanItem.setBitmap(bitmap);
                    }

                    // This is the only reader that fills bitmapUrl, the value stored by
                    // updateBitmapUrl.
                    scanItem.setBitmapUrl(cursor.getString(cursor.getColumnIndex("bitmapUrl")));

                    byte[] stdIdBitmap = cursor.getBlob(cursor.getColumnIndex("stdIdBitmap"));
                    byte[] listeningBitmap = cursor.getBlob(cursor.getColumnIndex("listeningBitmap"));
                    byte[] readingBitmap = cursor.getBlob(cursor.getColumnIndex("readingBitmap"));

                    if (stdIdBitmap != null) {
                        scanItem.setStdIdBitmap(stdIdBitmap);
                    }

                    if (listeningBitmap != null) {
                        scanItem.setListeningBitmap(listeningBitmap);
                    }

                    if (readingBitmap != null) {
                        scanItem.setReadingBitmap(readingBitmap);
                    }

                    scanItem.setIsSuccessSend(cursor.getString(cursor.getColumnIndex("isSuccessSend")));

                    scanItems.add(scanItem);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        db.close();
        return scanItems;
    }

    /**
     * 스캔 이력 상세 데이터 리턴
     */
    public ItemScan getScanDataByIdx(int idx) {
        // When no row has this idx, a fresh ItemScan is returned instead of null, so callers must
        // inspect its fields to tell.
        ItemScan scanItem = new ItemScan();

        SQLiteDatabase db = this.getWritableDatabase();
        // idx is an int, so appending it puts a plain number literal into the SQL.
        String query = "SELECT * FROM scan WHERE idx =" + idx;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Here idx is looked up by column name rather than by position 0.
                scanItem.setIdx(Integer.parseInt(cursor.getString(cursor.getColumnIndex("idx"))));
                scanItem.setTestItem(
                        new ItemTest(
                                cursor.getString(cursor.getColumnIndex("testType")),
                                cursor.getInt(cursor.getColumnIndex("brnchId")),
                                cursor.getString(cursor.getColumnIndex("aevtDate")),
                                cursor.getInt(cursor.getColumnIndex("aevtId")),
                                cursor.getInt(cursor.getColumnIndex("aevtsSeq")),
                                cursor.getInt(cursor.getColumnIndex("clsId")),
                                cursor.getInt(cursor.getColumnIndex("corsId")),
                                cursor.getString(cursor.getColumnIndex("levelCode")),
                                cursor.getInt(cursor.getColumnIndex("numListening")),
                                cursor.getInt(cursor.getColumnIndex("numReading")),
                                cursor.getInt(cursor.getColumnIndex("pdtId"))
                        )
                );
                scanItem.setStdId(cursor.getInt(cursor.getColumnIndex("stdId")));
                scanItem.setStudentName(cursor.getString(cursor.getColumnIndex("stdName")));
                scanItem.setGrade(cursor.getString(cursor.getColumnIndex("stdGrade")));
                scanItem.setSchool(cursor.getString(cursor.getColumnIndex("stdSchool")));

                String listeningAns = cursor.getString(cursor.getColumnIndex("listeningMarkings"));
                String readingAns = cursor.getString(cursor.getColumnIndex("readingMarkings"));

                if (listeningAns != null && !listeningAns.isEmpty()) {
                    scanItem.setListeningMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numListening")), listeningAns));
                }

                if (readingAns != null && !readingAns.isEmpty()) {
                    scanItem.setReadingMarkings(TextUtils.answerStringToList(cursor.getInt(cursor.getColumnIndex("numReading")), readingAns));
                }

                byte[] bitmap = cursor.getBlob(cursor.getColumnIndex("bitmap"));
                byte[] stdIdBitmap = cursor.getBlob(cursor.getColumnIndex("stdIdBitmap"));
                byte[] listeningBitmap = cursor.getBlob(cursor.getColumnIndex("listeningBitmap"));
                byte[] readingBitmap = cursor.getBlob(cursor.getColumnIndex("readingBitmap"));

                if (bitmap != null) {
                    scanItem.setBitmap(bitmap);
                }

                if (stdIdBitmap != null) {
                    scanItem.setStdIdBitmap(stdIdBitmap);
                }

                if (listeningBitmap != null) {
                    scanItem.setListeningBitmap(listeningBitmap);
                }

                if (readingBitmap != null) {
                    scanItem.setReadingBitmap(readingBitmap);
                }

                scanItem.setIsSuccessSend(cursor.getString(cursor.getColumnIndex("isSuccessSend")));
            }

            cursor.close();
        }

        db.close();
        return scanItem;
    }

    /**
     * 스캔 이미지 URL 저장
     */
    public void updateBitmapUrl(int idx, String bitmapUrl) {
        // Sets the image URL on the single row with this idx and leaves every other column
        // unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("bitmapUrl", bitmapUrl);

        db.update("scan", values, "idx=?", new String[] { String.valueOf(idx) });
        db.close();
    }

    /**
     * 채점 완료 업데이트 쿼리
     */
    public void updateIsScoringComplete(ItemTest testItem, List<ItemStudent> students) {
        // Rows of students missing from the list are deleted first, before the handle below is
        // obtained.
        preRemove(testItem, students);

        Log.d("SB", "testkey update : " + testItem.toString());
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues serves every student. Its single key is overwritten on each pass, so
        // no value carries over between students.
        ContentValues values = new ContentValues();
        for (ItemStudent student : students) {
            String whereClause = "";
            String[] whereArgs = null;

            // The key form follows App.curScanMode. In the admission All-mode case the arguments
            // run stdId, branch, date, matching the clause, and the date is bound without
            // String.valueOf.
            if (App.curScanMode == Const.SCAN_MODE_ALL) {
                if (testItem.getType().equals("admission")) {
                    whereClause += "stdId=?";
                    whereClause += " AND brnchId=? AND aevtDate=?";
                    whereArgs = new String[] { String.valueOf(student.getStdId()),
                                               String.valueOf(testItem.getBrnchId()),
                                               testItem.getAevtDate() };
                } else {
                    whereClause += "stdId=?";
                    whereClause += " AND corsId=? AND levelCode=? AND brnchId=?";
                    whereArgs = new String[] { String.valueOf(student.getStdId()),
                                               String.valueOf(testItem.getCorsId()),
                                               String.valueOf(testItem.getLevelCode()),
                                               String.valueOf(App.curBranchItem.getBranchId()) };
                }
            } else {
                if (testItem.getType().equals("admission")) {
                    whereClause += "stdId=?";
                    whereClause += " AND aevtId=? AND aevtsSeq=?";
                    whereArgs = new String[] { String.valueOf(student.getStdId()),
                                               String.valueOf(testItem.getAevtId()),
                                               String.valueOf(testItem.getAevtsSeq()) };
                } else {
                    whereClause += "stdId=?";
                    whereClause += " AND clsId=?";
                    whereArgs = new String[] { String.valueOf(student.getStdId()),
                                               String.valueOf(testItem.getClsId()) };
                }
            }

            // Update only: a student with no row gets none, and the number of rows changed is not
            // checked.
            values.put("isSuccessSend", student.getIsScoringComplete());
            db.update("scan", values, whereClause, whereArgs);
        }

        db.close();
    }

    /**
     * 채점 데이터 초기화 함수 (학생 행은 유지)
     */
    public void deleteDataByIdx(int idx) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the staff id, markings, images and URL and sets the flag back to 'N', while
        // keeping the ids and student details. The row then shows up again among unscanned
        // students. idx is appended as an int.
        String query = "UPDATE scan set " +
                "stfId=NULL," + " listeningMarkings=NULL, " +
                "readingMarkings=NULL, " +
                "bitmap=NULL, bitmapUrl=NULL, " +
                "stdIdBitmap=NULL, listeningBitmap=NULL, readingBitmap=NULL," +
                " isSuccessSend='N' WHERE idx =" + idx;

        Log.d("SB", "delete query : " + query);
        db.execSQL(query);
        db.close();
    }

    /**
     * 스캔 이력 행 삭제 함수
     */
    public void removeByIdx(int idx) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = "idx=?";
        // Removes the row outright. preRemove calls this for each row whose student has dropped
        // out of the list.
        db.delete("scan", strFilter, new String[] { String.valueOf(idx) });
        // Closing here closes the helper's database, which is why callers run preRemove before
        // obtaining their own handle.
        db.close();
    }
}
