/*
 * Lists the achievement-test classes of the current branch, filtered by a course spinner and a
 * level spinner, and starts a full scan of them. Each onResume calls callAchievementInfo, which
 * fills courseList, courseNameList, courseLevelMap and levelClassMap from the server reply and
 * restores the earlier spinner positions. Picking a course rebuilds levelCodeList and the level
 * spinner. Picking a level copies that level's classes into achievementList, which the recycler
 * adapter shows. The read button sets App.curScanMode to SCAN_MODE_ALL and calls callGetExaminee,
 * which stores the examinees through DBHelper, shares achievementList through App and opens
 * ScanActivity; onResume sets the mode back to SCAN_MODE_SINGLE.
 */
package com.brabezo.ctp.smartreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.common.CommonActivity;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.databinding.ActivityAchievementListBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dto.ResAchievementClass;
import com.brabezo.ctp.dto.ResExaminee;
import com.brabezo.ctp.item.ItemAchievement;
import com.brabezo.ctp.item.ItemCourse;
import com.brabezo.ctp.item.ItemLevel;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.smartreader.adapter.AchievementClassListAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AchievementListActivity
        extends CommonActivity<ActivityAchievementListBinding>
        implements View.OnClickListener {

    /**
     * Classes of the selected level. classAdapter holds this same list object, so it is cleared
     * and refilled in place rather than reassigned.
     */
    List<ItemAchievement> achievementList = new ArrayList<>();
    /**
     * Maps a course id, as a string, to the level codes of that course; rebuilt from the level
     * list of each reply.
     */
    HashMap<String, List<String>> courseLevelMap = new HashMap<>();
    /**
     * Maps a level code to the achievement classes at that level; rebuilt from each reply.
     */
    HashMap<String, List<ItemAchievement>> levelClassMap = new HashMap<>();
    List<ItemCourse> courseList = new ArrayList<>();
    /**
     * Course names in courseList order, so one course spinner position indexes both lists.
     */
    ArrayList<String> courseNameList = new ArrayList<>();
    /**
     * Level codes of curCourse, backing the level spinner; selectedLevelIdx indexes into it.
     */
    List<String> levelCodeList = new ArrayList<>();
    ArrayAdapter courseSpinnerAdapter, levelSpinnerAdapter;
    ItemCourse curCourse;
    /**
     * Spinner positions kept across onResume reloads so the reply handler can restore them with
     * setSelection.
     */
    int selectedCourseIdx = 0, selectedLevelIdx = 0;
    DBHelper dbHelper;
    AchievementClassListAdapter classAdapter;
    List<ItemStudent> studentList = new ArrayList<>();
    ActivityAchievementListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBinding(R.layout.activity_achievement_list);

        setToolbarTitle(getResources().getString(R.string.title_achievement));

        binding = getBinding();

        // Shared App state read later: the test type goes into the examinee request, and single
        // scan mode stays the default until the read button is pressed.
        App.curTestType = "achievement";
        App.curScanMode = Const.SCAN_MODE_SINGLE;
        dbHelper = new DBHelper(this);

        binding.btnReadAchievementList.setOnClickListener(this);

        classAdapter = new AchievementClassListAdapter(this, achievementList);
        binding.rvAchievementList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvAchievementList.setAdapter(classAdapter);

        binding.spProgramAchievementList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Order matters: curCourse must be set before setLevelSpinner looks up its levels.
                // The level index goes back to 0 because the new course's level list may be
                // shorter than the old one.
                curCourse = courseList.get(position);
                setLevelSpinner();
                selectedCourseIdx = position;
                selectedLevelIdx = 0;
                // Records the course name on the shared App.curAchievement so it matches the
                // visible selection.
                App.curAchievement.setCorsName(courseNameList.get(selectedCourseIdx));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spLevelAchievementList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLevelIdx = position;
                // Loads the classes of the chosen level into the recycler list and updates the
                // alert and read button.
                setAchievementList(levelCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests the branch's courses, levels and achievement classes for the current staff member,
     * then rebuilds the spinners and the class list from the reply. The request carries the last
     * server time as its stamp, and a successful reply replaces that stamp.
     */
    private void callAchievementInfo(){
        showProgressCircle();

        BrabezoREST service = ClientREST.getClient().create(BrabezoREST.class);

        // Builds the JSON body by string concatenation and parses it with Gson; stamp is sent as a
        // quoted string, stf_id and brch_id as bare numbers.
        String reqStr = "{\"stamp\":\"" + Config.getInstance(this).getLastServerTime() + "\", " +
                "\"stf_id\":" + Config.getInstance(this).getStaffId()+ ", " +
                "\"brch_id\":" + App.curBranchItem.getBranchId() +
                "}";
        JsonObject reqJson = new JsonParser().parse(reqStr).getAsJsonObject();
        printLog("reqAchievement : " + reqStr);

        service.getAchievementInfo(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, reqJson).enqueue(new Callback<ResAchievementClass>() {
            @Override
            public void onResponse(Call<ResAchievementClass> call, Response<ResAchievementClass> response) {
                dismissProgressCircle();
                // Retrofit gives a null body when the server answers with an error status, so that
                // case ends in the plain Failed toast.
                ResAchievementClass result = response.body();

                if (result != null) {
                    // The result field is compared case-insensitively, so ok and OK both count as
                    // success.
                    if (result.result.toUpperCase().equals("OK")) {
                        binding.btnReadAchievementList.setVisibility(View.VISIBLE);
                        Config.getInstance(AchievementListActivity.this).setLastServerTime(result.data.getServerTime());
                        binding.tvBranchAchievementList.setText(App.curBranchItem.getBranchName());
                        binding.tvSemesterAchievementList.setText(result.data.getSemesterName());

                        // An empty course list leaves the previous courseList, names and spinner
                        // adapter untouched.
                        if (result.data.getCourseList().size() != 0) {
                            courseList = result.data.getCourseList();
                            setCourseNameList(courseList);
                            // Only set on the first load, so a course picked before leaving the
                            // screen stays current after onResume.
                            if (curCourse == null) {
                                curCourse = result.data.getCourseList().get(0);
                            }

                            courseSpinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.item_spinner, courseNameList);
                            binding.spProgramAchievementList.setAdapter(courseSpinnerAdapter);
                        }

                        // With no classes, the list and read button are hidden and the alert is
                        // shown; both maps keep their earlier contents.
                        if (result.data.getAchievementList() == null || result.data.getAchievementList().size() == 0) {
                            binding.btnReadAchievementList.setVisibility(View.GONE);
                            binding.rvAchievementList.setVisibility(View.GONE);
                            binding.llAlertAchievementList.setVisibility(View.VISIBLE);

                        } else {
                            binding.btnReadAchievementList.setVisibility(View.VISIBLE);
                            binding.rvAchievementList.setVisibility(View.VISIBLE);
                            binding.llAlertAchievementList.setVisibility(View.GONE);

                            // Both maps are rebuilt before the list is refilled, so the lookup
                            // below uses this reply's data. levelCodeList is not rebuilt here; it
                            // still holds the levels from the last setLevelSpinner call.
                            setLevelClassMap(result.data.getAchievementList());
                            setCourseLevelMap(result.data.getLevelList());

                            if (levelClassMap != null) {
                                achievementList.clear();
                                // The size check guards a saved level index past the end of the
                                // current level list, e.g. index 2 when the course now has only
                                // two levels.
                                if (selectedLevelIdx < levelCodeList.size() && levelClassMap.get(levelCodeList.get(selectedLevelIdx)) != null) {
                                    achievementList.addAll(levelClassMap.get(levelCodeList.get(selectedLevelIdx)));
                                    setAdditionalDataToList();
                                    classAdapter.notifyDataSetChanged();
                                }

                                // Puts both spinners back at the saved positions after the course
                                // adapter was replaced.
                                binding.spProgramAchievementList.setSelection(selectedCourseIdx);
                                binding.spLevelAchievementList.setSelection(selectedLevelIdx);
                            }

                        }
                    } else {
                        binding.btnReadAchievementList.setVisibility(View.GONE);
                        showToast("Failed\n"+result.msg);
                    }

                } else {
                    binding.btnReadAchievementList.setVisibility(View.GONE);
                    showToast("Failed");
                }
            }

            @Override
            public void onFailure(Call<ResAchievementClass> call, Throwable t) {
                dismissProgressCircle();
                binding.btnReadAchievementList.setVisibility(View.GONE);
                showToast("Failed");
            }
        });
    }

    /**
     * Stamps the selected course name and level code onto each class in achievementList. Relies on
     * selectedCourseIdx and selectedLevelIdx being valid positions in courseNameList and
     * levelCodeList.
     */
    private void setAdditionalDataToList() {

        for (int i=0; i<achievementList.size(); i++){
            ItemAchievement curItem = achievementList.get(i);
            curItem.setCorsName(courseNameList.get(selectedCourseIdx));
            curItem.setLevelCode(levelCodeList.get(selectedLevelIdx));
            achievementList.set(i, curItem);
        }
    }

    /**
     * Refills courseNameList in place and in courseList order, keeping positions aligned between
     * the two lists.
     */
    private void setCourseNameList(List<ItemCourse> courseList) {
        courseNameList.clear();

        for (ItemCourse item : courseList) {
            courseNameList.add(item.getCourseName());
        }
    }

    /**
     * Groups level codes by course id. Collections.singletonList is immutable, so when a second
     * level arrives for a course, its list is copied into a new ArrayList before appending.
     * Example: levels (course 3, A), (3, B), (5, A) give 3 to [A, B] and 5 to [A].
     */
    private void setCourseLevelMap(List<ItemLevel> levelList) {
        courseLevelMap.clear();

        for (ItemLevel item : levelList) {
            if (courseLevelMap.containsKey(String.valueOf(item.getCorsId()))){
                List<String> tmpList = new ArrayList<>();

                List<String> curList = courseLevelMap.get(String.valueOf(item.getCorsId()));
                if (curList != null) {
                    tmpList.addAll(curList);
                }
                tmpList.add(item.getLevelCode());
                courseLevelMap.put(String.valueOf(item.getCorsId()), tmpList);

            } else {
                courseLevelMap.put(String.valueOf(item.getCorsId()), Collections.singletonList(item.getLevelCode()));
            }
        }
    }

    /**
     * Groups achievement classes by level code the same way: the first item goes in as an
     * immutable singleton list, and later items are appended to a fresh copy, so order within a
     * level follows the reply.
     */
    private void setLevelClassMap(List<ItemAchievement> achvList) {
        levelClassMap.clear();

        for (ItemAchievement  item : achvList){
            if (levelClassMap.containsKey(item.getLevelCode())){
                List<ItemAchievement> tmpList = new ArrayList<>();
                List<ItemAchievement> curList = levelClassMap.get(item.getLevelCode());
                if (curList != null) {
                    tmpList.addAll(curList);
                }
                tmpList.add(item);
                levelClassMap.put(item.getLevelCode(), tmpList);
            } else {
                levelClassMap.put(item.getLevelCode(), Collections.singletonList(item));
            }
        }
    }

    /**
     * Points levelCodeList at the levels of curCourse and gives the level spinner a new adapter
     * over it. Does nothing while courseLevelMap is still empty; a course with no levels gets an
     * empty list and the no-class alert.
     */
    private void setLevelSpinner(){
        if (courseLevelMap.size() != 0){
            // courseLevelMap keys are course ids as strings, matched here against getCourseId. The
            // list assigned may be an immutable singleton from the map, so levelCodeList must not
            // be modified in place.
            levelCodeList = courseLevelMap.containsKey(curCourse.getCourseId()) ? courseLevelMap.get(curCourse.getCourseId()) : new ArrayList<>();

            if (levelCodeList.size() == 0){
                binding.llAlertAchievementList.setVisibility(View.VISIBLE);
                binding.tvAlertAchievementList.setVisibility(View.VISIBLE);
                binding.tvAlertAchievementList.setText(getResources().getString(R.string.no_class));
                binding.rvAchievementList.setVisibility(View.GONE);
                binding.btnReadAchievementList.setVisibility(View.GONE);
            } else {
                binding.llAlertAchievementList.setVisibility(View.GONE);
                binding.rvAchievementList.setVisibility(View.VISIBLE);
            }

            levelSpinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.item_spinner, levelCodeList);
            binding.spLevelAchievementList.setAdapter(levelSpinnerAdapter);
            levelSpinnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces achievementList with the classes stored for levelCode, or leaves it empty if that
     * level has none, then updates visibility.
     */
    private void setAchievementList(String levelCode) {
        achievementList.clear();

        if (levelClassMap.get(levelCode) != null) {
            achievementList.addAll(levelClassMap.get(levelCode));
            setAdditionalDataToList();
        }

        classAdapter.notifyDataSetChanged();

        if (achievementList.size() == 0){
            binding.llAlertAchievementList.setVisibility(View.VISIBLE);
            binding.tvAlertAchievementList.setVisibility(View.VISIBLE);
            binding.tvAlertAchievementList.setText(getResources().getString(R.string.no_class));
            binding.rvAchievementList.setVisibility(View.GONE);
            binding.btnReadAchievementList.setVisibility(View.GONE);
        } else {
            binding.llAlertAchievementList.setVisibility(View.GONE);
            binding.rvAchievementList.setVisibility(View.VISIBLE);
            binding.btnReadAchievementList.setVisibility(View.VISIBLE);
        }

        // Runs last, so its enable check overrides the read button visibility set just above.
        setReadButtonActive(achievementList);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_read_achievement_list){
            // Full scan mode is set before the request; onResume sets it back to single on return.
            App.curScanMode = Const.SCAN_MODE_ALL;
            callGetExaminee();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.curScanMode = Const.SCAN_MODE_SINGLE;
        callAchievementInfo();
    }

    /**
     * Requests the examinees of the selected course and level, stores them with the classes in the
     * local database, and opens ScanActivity. Assumes curCourse is set and levelCodeList holds
     * selectedLevelIdx.
     */
    private void callGetExaminee(){
        showProgressCircle();

        // Integer.parseInt throws NumberFormatException if the course id is not numeric.
        App.curAchievement.setCorsId(Integer.parseInt(curCourse.getCourseId()));
        App.curAchievement.setLevelCode(levelCodeList.get(selectedLevelIdx));

        BrabezoREST service = ClientREST.getClient().create(BrabezoREST.class);

        String reqStr = "{\"stamp\":\"" + Config.getInstance(this).getLastServerTime() + "\"," +
                "\"type\":\"" + App.curTestType + "\"," +
                "\"brch_id\":" + App.curBranchItem.getBranchId() + "," +
                "\"cors_id\":" + curCourse.getCourseId() + "," +
                "\"level_code\":" + App.curAchievement.getLevelCode() +
                "}";

        JsonObject reqJson = new JsonParser().parse(reqStr).getAsJsonObject();

        service.getExaminee(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, reqJson).enqueue(new Callback<ResExaminee>() {
            @Override
            public void onResponse(Call<ResExaminee> call, Response<ResExaminee> response) {
                dismissProgressCircle();
                ResExaminee result = response.body();
                if (result != null) {
                    if (result.result.toUpperCase().equals("OK")) {
                        studentList.clear();
                        studentList.addAll(result.data.getStudentList());

                        // ResultActivity reaches the classes through App. This shares the list
                        // object itself, not a copy.
                        App.curAllAchievement = achievementList;

                        // The database is filled before ScanActivity starts, so the scan screen
                        // finds the students already in place.
                        dbHelper.initStudentsForAchvList(achievementList, studentList);

                        startActivity(new Intent(AchievementListActivity.this, ScanActivity.class));
                    } else {
                        showToast(getString(R.string.fail_reception_match));
                        printLog(result.msg);
                    }
                } else {
                    showToast(getString(R.string.fail_reception_match));
                }
            }

            @Override
            public void onFailure(Call<ResExaminee> call, Throwable t) {
                dismissProgressCircle();
                showToast(getString(R.string.fail_match_class_student));
                printLog(t.getMessage());
            }
        });
    }

    /**
     * Shows the read button only if at least one class has isEnable equal to Y; an empty list
     * hides it, and a null isEnable would throw.
     */
    public void setReadButtonActive(List<ItemAchievement> achvList) {
        boolean result = false;

        for (ItemAchievement item : achvList){
            if (item.getIsEnable().equals("Y")) {
                result = true;
            }
        }

        binding.btnReadAchievementList.setVisibility(result ? View.VISIBLE : View.GONE);
    }


}
