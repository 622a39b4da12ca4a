/*
 * Shows one class's exam header and its student roster, fetched from the server and saved locally
 * before scanning. onCreate fills the header from App.curAchievement and starts the request.
 * onResume binds a new adapter to the shared studentList. The response callback refills that list,
 * stores it with dbHelper.initStudents under a test key, updates the header count and notifies the
 * adapter. All inputs come from the static App.curAchievement and App.curTestType, which
 * AchievementClassListAdapter sets before opening this screen, and the read button hands over to
 * ScanActivity.
 */
package com.brabezo.ctp.smartreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.common.CommonActivity;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.databinding.ActivityStudentAchvBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dto.ResExaminee;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.smartreader.adapter.StudentAchvAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentAchvActivity extends CommonActivity<ActivityStudentAchvBinding> implements View.OnClickListener {

    ActivityStudentAchvBinding binding;
    /**
     * Owned here and shared by reference with each adapter built in onResume, so refilling it in
     * place with clear then addAll is what the list shows after notifyDataSetChanged.
     */
    List<ItemStudent> studentList = new ArrayList<>();
    StudentAchvAdapter adapter;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setBinding(R.layout.activity_student_achv);

        setToolbarTitle(getResources().getString(R.string.title_class_info));

        binding = getBinding();

        binding.btnReadStudent.setOnClickListener(this);

        setTestInfo();
        // The request is asynchronous and Retrofit posts its callback to the main thread after
        // onCreate has returned, so dbHelper, assigned below, is already set when initStudents
        // runs.
        callGetExaminee();

        dbHelper = new DBHelper(this);
    }

    private void setTestInfo(){

        // Four lines: course name, level code, class name and member count; the count is rewritten
        // once the roster arrives.
        binding.tvInfoAchvStudent.setText(App.curAchievement.getCorsName()
                + "\n" + App.curAchievement.getLevelCode()
                + "\n" + App.curAchievement.getClsName()
                + "\n" + App.curAchievement.getNumMember());

    }

    private void callGetExaminee() {
        showProgressCircle();

        BrabezoREST restLMS = ClientREST.getClient().create(BrabezoREST.class);

        Config config = Config.getInstance(this);

        // Hand-built request body; for example stamp "S", type "T" and class id 12 give
        // {"stamp":"S","type":"T","cls_id":12}, with the class id unquoted as a number and the
        // other two as strings.
        String jsonString
                = "{"
                + "\"stamp\":" + "\"" + config.getLastServerTime() + "\","
                + "\"type\":" + "\"" + App.curTestType + "\","
                + "\"cls_id\":" + App.curAchievement.getClsId()
                + "}";

        JsonParser parser = new JsonParser();
        JsonObject body = parser.parse(jsonString).getAsJsonObject();

        Log.d("SB", "reqAdmission : " + jsonString);

        Call<ResExaminee> call = restLMS.getExaminee(config.getLastToken(), Const.JWT_X_AUDIENCE, body);
        call.enqueue(new Callback<ResExaminee>() {
            @Override
            public void onResponse(Call<ResExaminee> call, Response<ResExaminee> response) {
                dismissProgressCircle();

                ResExaminee resExaminee = response.body();
                ItemTest testKey;
                // A null body, as from an error status, falls through with only the progress
                // circle dismissed and no message shown.
                if(resExaminee != null) {
                    // The check ignores case, so "ok" and "Ok" also count as success.
                    if (resExaminee.result.toUpperCase().equals("OK")) {
                        studentList.clear();
                        studentList.addAll(resExaminee.data.getStudentList());

                        // The stored roster is keyed by test type, class id and pbtId;
                        // AchievementClassListAdapter builds a key from the same class id and
                        // pbtId to choose between the read and result states.
                        testKey = new ItemTest(App.curTestType, App.curAchievement.getClsId(), App.curAchievement.getPbtId());
                        testKey.setNumListening(App.curAchievement.getNumListeningTotal());
                        testKey.setNumReading(App.curAchievement.getNumReadingTotal());
                        testKey.setCorsId(App.curAchievement.getCorsId());
                        testKey.setLevelCode(App.curAchievement.getLevelCode());
                        testKey.setNumListening((App.curAchievement.getNumListeningTotal()));
                        // Replaces the header's member count with the number of students actually
                        // received, for example 0 for an empty roster.
                        App.curAchievement.setNumMember(studentList.size());
                        setTestInfo();

                        dbHelper.initStudents(testKey, studentList);

                        // Relies on adapter having been created in onResume.
                        adapter.notifyDataSetChanged();
                    }else{
                        showToast(getString(R.string.fail_reception_match));
                        printLog(resExaminee.msg);
                    }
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

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared each time the screen becomes visible, so nothing left in the shared
        // App.rectanglesList carries over into the next scan.
        App.rectanglesList.clear();

        // A new adapter is built on every resume over the same studentList, so a roster loaded
        // earlier still shows.
        adapter = new StudentAchvAdapter(this, studentList);
        binding.rvStudent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvStudent.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_read_student:
                Intent intent = new Intent(this, ScanActivity.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so going back from ScanActivity
                // does not return here.
                finish();
                break;
        }

    }
}
