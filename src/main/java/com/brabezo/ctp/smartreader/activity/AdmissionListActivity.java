/*
 * Lists the admission schedules of the current branch and starts a full scan of them. Each
 * onResume sets single scan mode and calls callAdmissionInfo, which refills admissionList in place
 * for the recycler adapter. The read button switches App.curScanMode to SCAN_MODE_ALL and calls
 * callGetExaminee. That call fetches the branch's examinees, records today's date on
 * App.curAdmission, shares admissionList through App, stores the students through DBHelper and
 * opens ScanActivity.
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
import com.brabezo.ctp.databinding.ActivityAdmissionListBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dto.ResAdmissionSchedule;
import com.brabezo.ctp.dto.ResExaminee;
import com.brabezo.ctp.item.ItemAdmission;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.smartreader.adapter.AdmissionScheduleListAdapter;
import com.brabezo.ctp.util.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdmissionListActivity
        extends CommonActivity<ActivityAdmissionListBinding>
        implements View.OnClickListener {

    AdmissionScheduleListAdapter adapter;
    DBHelper dbHelper;
    /**
     * Backing list of adapter; it is cleared and refilled, never reassigned, so the adapter keeps
     * seeing it.
     */
    List<ItemAdmission> admissionList = new ArrayList<>();
    List<ItemStudent> studentList = new ArrayList<>();
    ActivityAdmissionListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBinding(R.layout.activity_admission_list);

        setToolbarTitle(getResources().getString(R.string.title_adm));

        binding = getBinding();

        // Test type sent with the examinee request; single scan mode stays the default until the
        // read button is pressed.
        App.curTestType = "admission";
        App.curScanMode = Const.SCAN_MODE_SINGLE;
        dbHelper = new DBHelper(this);

        binding.btnReadAdmissionList.setOnClickListener(this);

        adapter = new AdmissionScheduleListAdapter(this, admissionList);
        binding.rvAdmissionList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvAdmissionList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.curScanMode = Const.SCAN_MODE_SINGLE;
        callAdmissionInfo();
    }

    /**
     * Fetches this branch's admission schedules for the current staff member, saves the returned
     * server time as the next stamp, and shows the list or the empty alert.
     */
    private void callAdmissionInfo(){

        showProgressCircle();

        BrabezoREST service = ClientREST.getClient().create(BrabezoREST.class);

        // JSON body built by concatenation and parsed with Gson; stamp is a quoted string, the ids
        // are bare numbers.
        String reqStr = "{\"stamp\":\"" + Config.getInstance(this).getLastServerTime() + "\", " +
                "\"stf_id\":" + Config.getInstance(this).getStaffId()+ ", " +
                "\"brch_id\":" + App.curBranchItem.getBranchId() +
                "}";
        JsonObject reqJson = new JsonParser().parse(reqStr).getAsJsonObject();

        Log.d("SB", "reqAdmission : " + reqStr);

        service.getAdmissionInfo(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, reqJson).enqueue(new Callback<ResAdmissionSchedule>() {
            @Override
            public void onResponse(Call<ResAdmissionSchedule> call, Response<ResAdmissionSchedule> response) {
                dismissProgressCircle();
                ResAdmissionSchedule result = response.body();

                // A null body, as Retrofit gives for error statuses, and a non-OK result both end
                // in the same toast.
                if (result != null) {
                    if (result.result.toUpperCase().equals("OK")) {
                        Config.getInstance(AdmissionListActivity.this).setLastServerTime(result.data.getServerTime());
                        // An empty schedule list hides the read button and the list, but leaves
                        // admissionList with its earlier contents.
                        if (result.data.getAdmInfoList().size() == 0) {
                            binding.btnReadAdmissionList.setVisibility(View.GONE);
                            binding.rvAdmissionList.setVisibility(View.GONE);
                            binding.tvAlertAdmissionList.setVisibility(View.VISIBLE);
                        } else {
                            binding.btnReadAdmissionList.setVisibility(View.VISIBLE);
                            binding.rvAdmissionList.setVisibility(View.VISIBLE);
                            binding.tvAlertAdmissionList.setVisibility(View.GONE);

                            admissionList.clear();
                            admissionList.addAll(result.data.getAdmInfoList());

                            // The visibility set above is overridden here by the enable check.
                            setReadButtonActive(admissionList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(getString(R.string.fail_reception_match));
                        printLog(result.msg);
                    }
                } else {
                    showToast(getString(R.string.fail_reception_match));
                }
            }

            @Override
            public void onFailure(Call<ResAdmissionSchedule> call, Throwable t) {
                dismissProgressCircle();
                showToast(getString(R.string.fail_match_schedule_student));
                printLog(t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_read_admission_list) {
            App.curScanMode = Const.SCAN_MODE_ALL;
            callGetExaminee();
        }
    }

    /**
     * Requests all examinees of the branch for the admission type. Unlike the achievement screen,
     * no course or level is sent.
     */
    private void callGetExaminee(){

        showProgressCircle();

        BrabezoREST service = ClientREST.getClient().create(BrabezoREST.class);

        String reqStr = "{\"stamp\":\"" + Config.getInstance(this).getLastServerTime() + "\"," +
                "\"type\":\"" + App.curTestType + "\"," +
                "\"brch_id\":" + App.curBranchItem.getBranchId() + "}";
        JsonObject reqJson = new JsonParser().parse(reqStr).getAsJsonObject();

        Log.d("SB", "reqGetExaminee : " + reqStr);

        service.getExaminee(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, reqJson).enqueue(new Callback<ResExaminee>() {
            @Override
            public void onResponse(Call<ResExaminee> call, Response<ResExaminee> response) {

                dismissProgressCircle();
                ResExaminee result = response.body();
                if (result != null) {
                    if (result.result.toUpperCase().equals("OK")) {
                        // Updating the stamp here means the next request carries this reply's
                        // server time.
                        Config.getInstance(AdmissionListActivity.this).setLastServerTime(result.data.getServerTime());

                        studentList.clear();
                        studentList.addAll(result.data.getStudentList());

                        // Dates the current admission with the value returned by Util.getToday.
                        App.curAdmission.setDate(Util.getToday());
                        // Shares the list object with ResultActivity through App, not a copy.
                        App.curAllAdmission = admissionList;

                        // Students are written to the database before ScanActivity starts, so the
                        // scan screen can find them.
                        dbHelper.initStudentsForAdmList(admissionList, studentList);

                        startActivity(new Intent(AdmissionListActivity.this, ScanActivity.class));

                    } else {
                        dismissProgressCircle();
                        showToast("Failed\n"+result.msg);
                    }
                } else {
                    dismissProgressCircle();
                    showToast("Failed");
                }
            }

            @Override
            public void onFailure(Call<ResExaminee> call, Throwable t) {
                dismissProgressCircle();
                showToast("Failed\n"+t.getMessage());
            }
        });
    }

    /**
     * Shows the read button if any schedule has isEnable equal to Y; an empty list hides it, and a
     * null isEnable would throw.
     */
    public void setReadButtonActive(List<ItemAdmission> admList) {
        boolean result = false;

        for (ItemAdmission item : admList){
            if (item.getIsEnable().equals("Y")) {
                result = true;
            }
        }

        binding.btnReadAdmissionList.setVisibility(result ? View.VISIBLE : View.GONE);
    }
}
