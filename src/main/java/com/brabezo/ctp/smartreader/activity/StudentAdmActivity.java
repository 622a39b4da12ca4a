/*
 * Shows one admission session's header and its student roster, fetched from the server and saved
 * locally before scanning. onCreate fills the header from App.curAdmission and starts the request,
 * and onResume binds a new adapter to the shared studentList. The callback refills that list,
 * writes it through dbHelper.initStudents under a key built from the session id, sequence and
 * pbtId, then notifies the adapter and refreshes the header count. Each failure path (a non-OK
 * result, a null body, a transport failure) shows a toast and logs the reason. The read button
 * opens ScanActivity and closes this screen.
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
import com.brabezo.ctp.databinding.ActivityStudentAdmBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dto.ResExaminee;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.smartreader.adapter.StudentAdmAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentAdmActivity extends CommonActivity<ActivityStudentAdmBinding> implements View.OnClickListener {

    ActivityStudentAdmBinding binding;
    /**
     * Shared by reference with the adapter built in onResume; it is refilled in place, never
     * replaced, so the adapter keeps seeing the current roster.
     */
    List<ItemStudent> studentList = new ArrayList<>();
    StudentAdmAdapter adapter;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setBinding(R.layout.activity_student_adm);

        setToolbarTitle(getResources().getString(R.string.title_admission_info));

        binding = getBinding();

        binding.btnReadStudent.setOnClickListener(this);


        setTestInfo();
        // Retrofit delivers the callback on the main thread only after onCreate returns, so
        // dbHelper, assigned on the next line, is set by the time initStudents uses it.
        callGetExaminee();

        dbHelper = new DBHelper(this);
    }

    private void setTestInfo(){

        // Date, time, type and member count, one per line; the count is replaced with the roster
        // size once the response arrives.
        binding.tvInfoAdmStudent.setText(App.curAdmission.getDate()
                + "\n" + App.curAdmission.getTime()
                + "\n" + App.curAdmission.getType()
                + "\n" + App.curAdmission.getNumMember());

    }

    private void callGetExaminee() {
        showProgressCircle();

        BrabezoREST restLMS = ClientREST.getClient().create(BrabezoREST.class);

        Config config = Config.getInstance(this);

        // For example session id 7 and sequence 2 give ...,"aevt_id":7,"aevts_seq":2}; both ids go
        // in unquoted as numbers, while stamp and type are quoted strings.
        String jsonString
                = "{"
                + "\"stamp\":" + "\"" + config.getLastServerTime() + "\","
                + "\"type\":" + "\"" + App.curTestType + "\","
                + "\"aevt_id\":" + App.curAdmission.getId() + ","
                + "\"aevts_seq\":" + App.curAdmission.getSeq()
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
                // A null body, as from an error status, reports the same failure as a non-OK
                // result.
                if(resExaminee != null) {
                    // The check ignores case, so "ok" also counts as success.
                    if (resExaminee.result.toUpperCase().equals("OK")) {
                        studentList.clear();
                        studentList.addAll(resExaminee.data.getStudentList());

                        // Four-part key of type, session id, sequence and pbtId;
                        // AdmissionScheduleListAdapter builds a key of the same shape for
                        // hasDataByTestKey when choosing a row's status.
                        testKey = new ItemTest(App.curTestType, App.curAdmission.getId(), App.curAdmission.getSeq(), App.curAdmission.getPbtId());
                        testKey.setNumListening(App.curAdmission.getNumListeningTotal());
                        testKey.setNumReading(App.curAdmission.getNumReadingTotal());
                        dbHelper.initStudents(testKey, studentList);

                        // Relies on adapter having been created in onResume.
                        adapter.notifyDataSetChanged();
                        // The count only feeds the header text, which setTestInfo rewrites right
                        // after.
                        App.curAdmission.setNumMember(studentList.size());

                        setTestInfo();

                    }else{
                        showToast(getString(R.string.fail_reception_match));
                        printLog(resExaminee.msg);
                    }
                } else {
                    showToast(getString(R.string.fail_reception_match));
                    // With no body there is no msg field to log, so the HTTP status message is
                    // logged instead.
                    printLog(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResExaminee> call, Throwable t) {
                dismissProgressCircle();
                // A transport failure, with no response at all, uses a different message from a
                // rejected response.
                showToast(getString(R.string.fail_match_schedule_student));
                printLog(t.getMessage());
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on every resume so the shared App.rectanglesList starts empty for the next scan.
        App.rectanglesList.clear();

        // Rebuilt on each resume over the same studentList, so a roster already loaded is shown
        // again.
        adapter = new StudentAdmAdapter(this, studentList);
        binding.rvStudent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvStudent.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_read_student:
                Intent intent = new Intent(this, ScanActivity.class);
                startActivity(intent);
                // Finishing here means going back from ScanActivity skips this screen.
                finish();
                break;
        }

    }
}
