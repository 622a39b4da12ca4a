/*
 * Shows the OMR answer sheets scanned for the current test, sends the unsent ones to the ERP
 * server, and refreshes the examinee list from that server. onCreate builds curTestKey from the
 * App-wide selection, which is the test type plus whole-set or single scan mode. DB queries, the
 * info panel and the examinee request all read that key. Three tabs reload the same RecyclerView:
 * tab 0 lists students with scan data, tab 1 those without, and tab 2 either every student or the
 * schedule/class list. Sending runs saveDataToERP → saveOMRData → callSaveOMR, and each success
 * calls callGetExaminee(testKey), which updates the DB and then redraws the info panel and tab 0.
 */
package com.brabezo.ctp.smartreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.common.CommonActivity;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.databinding.ActivityResultBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dto.ReqSaveOMR;
import com.brabezo.ctp.dto.ResExaminee;
import com.brabezo.ctp.dto.ResSaveOMR;
import com.brabezo.ctp.item.ItemAchievement;
import com.brabezo.ctp.item.ItemAdmission;
import com.brabezo.ctp.item.ItemOMR;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.smartreader.adapter.AchievementClassListAdapter;
import com.brabezo.ctp.smartreader.adapter.AdmissionScheduleListAdapter;
import com.brabezo.ctp.smartreader.adapter.ResultDataListener;
import com.brabezo.ctp.smartreader.adapter.ResultListAdapter;
import com.brabezo.ctp.util.TextUtils;
import com.brabezo.ctp.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the send button and the three tab views. It is also its own
 * ResultDataListener, so each ResultListAdapter it creates reports changes back through
 * onDataUpdated.
 */
public class ResultActivity extends CommonActivity<ActivityResultBinding> implements View.OnClickListener, ResultDataListener {
    /**
     * Cached from getBinding() right after setBinding in onCreate; every view access below goes
     * through it, so nothing may touch it before that point.
     */
    ActivityResultBinding binding;

    /**
     * Replaced with a new instance on every tab switch; onDataUpdated notifies whichever instance
     * is current.
     */
    ResultListAdapter adapter;
    DBHelper dbHelper;
    /**
     * Reassigned to a fresh DB result on each tab switch. The send button checks its size only
     * while curTabIdx is 0, when it holds the students that have scan data.
     */
    List<ItemScan> itemScanList;

    /**
     * Set in onCreate from App globals; in single mode saveDataToERP replaces it with a key that
     * also carries listening/reading counts.
     */
    ItemTest curTestKey;

    /**
     * Only used on tab 2 in whole-set mode, where the list shows admission schedules or
     * achievement classes instead of students.
     */
    RecyclerView.Adapter scheduleAdapter;
    int curTabIdx = 0; // 0 - 입력완료, 1 - 입력대기, 2 - 가채점

    /**
     * Rebuilt on each send; in whole-set mode it ends up holding only the last test's unsent rows,
     * because the loop in saveDataToERP reassigns it once per test.
     */
    List<ItemScan> scanListToSend = new ArrayList<>(); // 전송할 데이터
    int numAzureUploadDone = 0;
    int numErpUploadDone = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBinding(R.layout.activity_result);
        setToolbarTitle(getString(R.string.title_omr_result));
        binding = getBinding();


        // 데이터 로드
        if (App.curTestType.equals("admission")) { // 입학테스트
            // The whole-set admission key carries only type, date and branch id, with no event id
            // or sequence.
            if (App.curScanMode == Const.SCAN_MODE_ALL) {
                // curKey : 입학테스트의 현재 전체 스캔 테스트키
                curTestKey = new ItemTest();
                curTestKey.setType(App.curTestType);
                curTestKey.setAevtDate(App.curAdmission.getDate());
                curTestKey.setBrnchId(App.curBranchItem.getBranchId());
            } else { // (App.curScanMode == Const.SCAN_MODE_SINGLE)
                // curKey : 입학테스트의 현재 선택 특강 테스트키
                curTestKey = new ItemTest(App.curTestType, App.curAdmission.getId(), App.curAdmission.getSeq(), App.curAdmission.getPbtId());
                curTestKey.setAevtDate(App.curAdmission.getDate());
            }
        } else { // 중간기말평가
            // The whole-set achievement key is built from the course id and level code plus the
            // pbt id; single mode passes the class id instead.
            if (App.curScanMode == Const.SCAN_MODE_ALL) {
                curTestKey = new ItemTest(App.curTestType, App.curAchievement.getCorsId(), App.curAchievement.getLevelCode(), App.curAchievement.getPbtId());
            } else { // (App.curScanMode == Const.SCAN_MODE_SINGLE)
                curTestKey = new ItemTest(App.curTestType, App.curAchievement.getClsId(), App.curAchievement.getPbtId());
            }
        }

        // 레이아웃 설정
        dbHelper = new DBHelper(this);

        binding.btnSendResult.setOnClickListener(this);
        binding.tvDoneResult.setOnClickListener(this);
        binding.tvYetResult.setOnClickListener(this);
        binding.tvScheduleResult.setOnClickListener(this);

        App.rectanglesList.clear();
        // dbHelper must already exist here and in setTestInfo, which is why it is created just
        // above.
        itemScanList = dbHelper.getStudentsHasDataByTestItem(curTestKey); // 입력한 OMR데이터(스킵될 수도 있음)
        printLog("itemScanList : " + itemScanList.size());

        // 전체 입력완료 또는 특강 입력완료 탭
        adapter = new ResultListAdapter(this, itemScanList, curTestKey, this, false, App.curScanMode == Const.SCAN_MODE_ALL);
        // The adapter built above lists these rows; its last argument is true only in whole-set
        // mode, and every tab handler repeats the same construction.
        binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
        binding.rvResult.setAdapter(adapter);


        // With no rows, the list and send button are hidden and the alert panel is shown instead.
        if (itemScanList.size() == 0) {
            binding.llAlertResult.setVisibility(View.VISIBLE);
            binding.btnSendResult.setVisibility(View.GONE);
            binding.rvResult.setVisibility(View.GONE);
        } else {
            binding.llAlertResult.setVisibility(View.GONE);
            binding.rvResult.setVisibility(View.VISIBLE);
        }

        // Reads dbHelper and the App selection, so it must run after both are ready.
        setTestInfo(); // binding.tvInfoResult
        // Triggers the tab-0 handler so tab colours, header rows and the send-button text are set
        // by the same code as a real tap; that handler also reloads the list built above.
        binding.tvDoneResult.callOnClick();

    }

    /**
     * Builds a newline-separated column of values, while the matching labels come from a string
     * resource picked by the same test-type and scan-mode branch. Each branch's value lines must
     * stay in the order its label resource expects; for example, single admission gives four
     * lines: today, time, type and member count.
     */
    private void setTestInfo() {
        String info;
        if (App.curTestType.equals("admission")) { // 입학테스트
            if (App.curScanMode == Const.SCAN_MODE_ALL) { // 전체 입력
                binding.tvInfoIndexResult.setText(getString(R.string.result_index_adm_all));
                // Whole-set counts come from the local DB for curTestKey. Single-mode member
                // counts come from App.curAdmission or App.curAchievement, which callGetExaminee
                // overwrites with the server's examinee count.
                info = ":  " + Util.getToday() + "\n" +
                        ":  " + dbHelper.countAllStudentByTestItem(curTestKey);
            } else { // (App.curScanMode == Const.SCAN_MODE_SINGLE)
                binding.tvInfoIndexResult.setText(getString(R.string.result_index_adm_single));
                info = ":  " + Util.getToday() + "\n" +
                        ":  " + App.curAdmission.getTime() + "\n" +
                        ":  " + App.curAdmission.getType() + "\n" +
                        ":  " + App.curAdmission.getNumMember();
            }
        } else { // 중간기말평가
            if (App.curScanMode == Const.SCAN_MODE_ALL) { // 전체 입력
                binding.tvInfoIndexResult.setText(getString(R.string.result_index_achv_all));
                info = ":  " + App.curAchievement.getCorsName() + "\n" +
                        ":  " + App.curAchievement.getLevelCode() + "\n" +
                        ":  " + dbHelper.countAllStudentByTestItem(curTestKey);
            } else { // (App.curScanMode == Const.SCAN_MODE_SINGLE)
                binding.tvInfoIndexResult.setText(getString(R.string.result_index_achv_single));
                info = ":  " + App.curAchievement.getCorsName() + "\n" +
                        ":  " + App.curAchievement.getLevelCode() + "\n" +
                        ":  " + App.curAchievement.getClsName() + "\n" +
                        ":  " + App.curAchievement.getNumMember();
            }
        }
        binding.tvInfoResult.setText(info);
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate and on every return to the foreground, so the examinee list
        // is fetched from the server each time the screen reappears.
        super.onResume();

        new ReqSaveOMR(
                Config.getInstance(getApplicationContext()).getLastServerTime(),
                App.curTestType, curTestKey.getAevtId(), curTestKey.getAevtsSeq(), curTestKey.getClsId(), curTestKey.getPbtId()
        );
        callGetExaminee();

    }

    // 전송 버튼 및 탭 클릭시 처리
    @Override
    public void onClick(View v) {
        // Each tab handler sets curTabIdx, restyles all three tabs, picks the header row and
        // reloads rvResult. What the send button does depends on curTabIdx.
        switch (v.getId()) {
            case R.id.btn_send_result:
                // On tab 0 the button sends. On tab 1 its text is the reading label and it opens
                // ScanActivity, finishing this screen. Tab 2 hides the button, so only tabs 0 and
                // 1 reach this code.
                if (curTabIdx == 0) { // 입력 완료 탭 일 때
                    if (itemScanList.size() == 0) {
                        showToast(getString(R.string.no_data_to_send));
                    } else {
                        // The progress circle stays up until a REST callback, or the no-data path
                        // in saveDataToERP, dismisses it.
                        showProgressCircle();
                        saveDataToERP();
                    }
                } else { // 입력 대기 탭 - [판독 시작] 버튼 활성화 일 때
                    startActivity(new Intent(this, ScanActivity.class));
                    finish();
                }
                break;

            case R.id.tv_done_result:
                curTabIdx = 0;
                binding.tvDoneResult.setTextColor(getResources().getColor(R.color.tabActive));
                binding.tvYetResult.setTextColor(getResources().getColor(R.color.tabInActive));
                binding.tvScheduleResult.setTextColor(getResources().getColor(R.color.tabInActive));
                binding.tvDoneResult.setBackgroundResource(R.drawable.box_tab_active);
                binding.tvYetResult.setBackgroundResource(R.drawable.box_tab_inactive);
                binding.tvScheduleResult.setBackgroundResource(R.drawable.box_tab_inactive);

                binding.llAdmListTitleResult.setVisibility(View.GONE);
                binding.llAchvListTitleResult.setVisibility(View.GONE);
                binding.llStudentListTitleResult.setVisibility(View.VISIBLE);

                binding.btnSendResult.setVisibility(View.VISIBLE);
                binding.btnSendResult.setText(getString(R.string.send_result));

                itemScanList.clear();
                // Tab 0 shows the students that have scan data for curTestKey.
                itemScanList = dbHelper.getStudentsHasDataByTestItem(curTestKey);
                adapter = new ResultListAdapter(this, itemScanList, curTestKey, this, false, App.curScanMode == Const.SCAN_MODE_ALL);
                binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
                binding.rvResult.setAdapter(adapter);
                if (itemScanList.size() == 0) {
                    binding.llAlertResult.setVisibility(View.VISIBLE);
                    binding.btnSendResult.setVisibility(View.GONE);
                    binding.rvResult.setVisibility(View.GONE);
                } else {
                    binding.rvResult.setVisibility(View.VISIBLE);
                    binding.llAlertResult.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_yet_result:
                curTabIdx = 1;
                binding.tvDoneResult.setTextColor(getResources().getColor(R.color.tabInActive));
                binding.tvYetResult.setTextColor(getResources().getColor(R.color.tabActive));
                binding.tvScheduleResult.setTextColor(getResources().getColor(R.color.tabInActive));
                binding.tvDoneResult.setBackgroundResource(R.drawable.box_tab_inactive);
                binding.tvYetResult.setBackgroundResource(R.drawable.box_tab_active);
                binding.tvScheduleResult.setBackgroundResource(R.drawable.box_tab_inactive);

                binding.llAdmListTitleResult.setVisibility(View.GONE);
                binding.llAchvListTitleResult.setVisibility(View.GONE);
                binding.llStudentListTitleResult.setVisibility(View.VISIBLE);

                binding.btnSendResult.setVisibility(View.VISIBLE);
                binding.btnSendResult.setText(getString(R.string.omr_reading));

                itemScanList.clear();
                // Tab 1 shows the students without scan data; the flag is true in whole-set mode.
                itemScanList = dbHelper.getStudentsHasNoDataByTestItem(curTestKey, App.curScanMode == Const.SCAN_MODE_ALL);

                adapter = new ResultListAdapter(this, itemScanList, curTestKey, this, false, App.curScanMode == Const.SCAN_MODE_ALL);
                binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
                binding.rvResult.setAdapter(adapter);
                if (itemScanList.size() == 0) {
                    binding.btnSendResult.setVisibility(View.GONE);
                    binding.rvResult.setVisibility(View.GONE);
                    binding.llAlertResult.setVisibility(View.VISIBLE);
                } else {
                    binding.rvResult.setVisibility(View.VISIBLE);
                    binding.llAlertResult.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_schedule_result:
                curTabIdx = 2;
                binding.tvDoneResult.setTextColor(getResources().getColor(R.color.tabInActive));
                binding.tvYetResult.setTextColor(getResources().getColor(R.color.tabInActive));
                binding.tvScheduleResult.setTextColor(getResources().getColor(R.color.tabActive));
                binding.tvDoneResult.setBackgroundResource(R.drawable.box_tab_inactive);
                binding.tvYetResult.setBackgroundResource(R.drawable.box_tab_inactive);
                binding.tvScheduleResult.setBackgroundResource(R.drawable.box_tab_active);

                // Tab 2 is view-only, so the send button is hidden in both modes.
                binding.btnSendResult.setVisibility(View.GONE);

                // Single mode lists every student for the key, with the adapter's fifth argument
                // set to true; this is the only place it is true.
                if (App.curScanMode == Const.SCAN_MODE_SINGLE) {
                    binding.llAdmListTitleResult.setVisibility(View.GONE);
                    binding.llAchvListTitleResult.setVisibility(View.GONE);
                    binding.llStudentListTitleResult.setVisibility(View.VISIBLE);

                    itemScanList.clear();
                    itemScanList = dbHelper.getAllStudentByTestItem(curTestKey, App.curScanMode == Const.SCAN_MODE_ALL);
                    adapter = new ResultListAdapter(this, itemScanList, curTestKey, this, true, App.curScanMode == Const.SCAN_MODE_ALL);
                    binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
                    binding.rvResult.setAdapter(adapter);
                    if (itemScanList.size() == 0) {
                        binding.rvResult.setVisibility(View.GONE);
                        binding.llAlertResult.setVisibility(View.VISIBLE);
                    } else {
                        binding.rvResult.setVisibility(View.VISIBLE);
                        binding.llAlertResult.setVisibility(View.GONE);
                    }
                } else { // SCAN_ALL
                    // Whole-set mode shows the App-wide admission schedules or achievement classes
                    // through scheduleAdapter. The adapter field keeps its previous student
                    // adapter, and that is what onDataUpdated would notify.
                    if (App.curTestType.equals("admission")) {
                        binding.llAdmListTitleResult.setVisibility(View.VISIBLE);
                        binding.llAchvListTitleResult.setVisibility(View.GONE);
                        binding.llStudentListTitleResult.setVisibility(View.GONE);

                        scheduleAdapter = new AdmissionScheduleListAdapter(this, App.curAllAdmission);
                        binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
                        binding.rvResult.setAdapter(scheduleAdapter);
                        if (App.curAllAdmission.size() == 0) {
                            binding.rvResult.setVisibility(View.GONE);
                            binding.llAlertResult.setVisibility(View.VISIBLE);
                        } else {
                            binding.rvResult.setVisibility(View.VISIBLE);
                            binding.llAlertResult.setVisibility(View.GONE);
                        }
                    } else { // 중간기말
                        binding.llAdmListTitleResult.setVisibility(View.GONE);
                        binding.llAchvListTitleResult.setVisibility(View.VISIBLE);
                        binding.llStudentListTitleResult.setVisibility(View.GONE);

                        scheduleAdapter = new AchievementClassListAdapter(this, App.curAllAchievement);
                        binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
                        binding.rvResult.setAdapter(scheduleAdapter);
                        if (App.curAllAchievement.size() == 0) {
                            binding.rvResult.setVisibility(View.GONE);
                            binding.llAlertResult.setVisibility(View.VISIBLE);
                        } else {
                            binding.rvResult.setVisibility(View.VISIBLE);
                            binding.llAlertResult.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    // ERP에 OMR데이터 전송
    private void saveOMRData(ItemTest tempTestKey, List<ItemScan> tempScanList) {
        // Turns each scan row into an ItemOMR and sends one request for this test.
        List<ItemOMR> omrList = new ArrayList<>();
        for (ItemScan scanData : tempScanList) {
            Log.d("SB", "scanData : " + scanData.toString());
            // subList keeps only the first getNumListening() listening marks and the first
            // getNumReading() reading marks; counts of 20 and 30 give the first 20 and first 30
            // entries. A marking list shorter than its count makes subList throw
            // IndexOutOfBoundsException. In this class, saveOMRData is called only with keys whose
            // counts saveDataToERP has set.
            String listeningAnswers = TextUtils.listToAnswerString(scanData.getListeningMarkings().subList(0, tempTestKey.getNumListening()));
            String readingAnswers = TextUtils.listToAnswerString(scanData.getReadingMarkings().subList(0, tempTestKey.getNumReading()));

            ItemOMR omrItem = new ItemOMR(scanData.getStdId(), listeningAnswers, readingAnswers, "");
            omrList.add(omrItem);
        }
        // The header fields come from tempTestKey rather than curTestKey, so in whole-set mode
        // each request names its own test.
        ReqSaveOMR reqSaveOMR = new ReqSaveOMR(
                Config.getInstance(getApplicationContext()).getLastServerTime(),
                App.curTestType, tempTestKey.getAevtId(), tempTestKey.getAevtsSeq(), tempTestKey.getClsId(), tempTestKey.getPbtId()
        );
        reqSaveOMR.setOmrData(omrList);

        // Gson serialises the request to text, and callSaveOMR parses it back into the JsonObject
        // body.
        Gson gson = new Gson();
        String reqOMRData = gson.toJson(reqSaveOMR, ReqSaveOMR.class);
        Log.d("SB", "reqSaveOMR : " + reqOMRData);

        // The call is asynchronous, so this method returns before the server replies.
        callSaveOMR(reqOMRData, tempTestKey); // REST call Save OMR
    }

    // 전송시 전송 데이터 처리
    private void saveDataToERP() {
        // Whole-set mode builds one key per test in the App-wide list, each with its own
        // listening/reading counts for saveOMRData.
        if (App.curScanMode == Const.SCAN_MODE_ALL) { // 전체 테이터를 전송해야할 때
            List<ItemTest> curTestKeyList = new ArrayList<>();

            if (App.curTestType.equals("admission")) {
                for (ItemAdmission item : App.curAllAdmission) { // curKey : 입학테스트의 현재 전체 스캔 테스트키
                    ItemTest testKey = new ItemTest(App.curTestType, item.getId(), item.getSeq(), item.getPbtId());
                    testKey.setNumListening(item.getNumListeningTotal());
                    testKey.setNumReading(item.getNumReadingTotal());
                    // Every admission key takes its date from App.curAdmission and its branch from
                    // App.curBranchItem, not from the loop item.
                    testKey.setAevtDate(App.curAdmission.getDate());
                    testKey.setBrnchId(App.curBranchItem.getBranchId());
                    curTestKeyList.add(testKey);
                }
            } else { // 중간기말평가
                for (ItemAchievement achv : App.curAllAchievement) {
                    ItemTest testKey = new ItemTest(App.curTestType, achv.getClsId(), achv.getPbtId());
                    testKey.setCorsId(achv.getCorsId());
                    testKey.setLevelCode(achv.getLevelCode());
                    testKey.setNumListening(achv.getNumListeningTotal());
                    testKey.setNumReading(achv.getNumReadingTotal());
                    curTestKeyList.add(testKey);
                }
            }

            // This first pass only totals the unsent rows across all tests, to decide whether to
            // show the no-data toast.
            scanListToSend = new ArrayList<>();
            for (ItemTest tempKey : curTestKeyList) {
                scanListToSend.addAll(dbHelper.getScanDataNotSentBySingleTest(tempKey));
            }

            // With zero rows the progress is dismissed here. The loop below then queries each test
            // again and sends only the tests whose list is non-empty.
            if (scanListToSend.size() == 0) {
                dismissProgressCircle();
                showToast(getString(R.string.no_data_to_send));
            }

            // Each non-empty test becomes a separate request, and these run concurrently.
            // Whichever callback finishes first dismisses the shared progress circle.
            for (ItemTest testKey : curTestKeyList) {
                scanListToSend = dbHelper.getScanDataNotSentBySingleTest(testKey);
                if (!scanListToSend.isEmpty()) {
                    // saveOMRData Loop
                    saveOMRData(testKey, scanListToSend);
                }
            }
        } else { // (App.curScanMode == Const.SCAN_MODE_SINGLE)
            // 선택한 데이터를 전송해야할 때
            ItemTest tempTestKey;
            // Single mode builds a key with counts for the selected test only.
            if (App.curTestType.equals("admission")) { // 단일 입학테스트
                tempTestKey = new ItemTest(App.curTestType, App.curAdmission.getId(), App.curAdmission.getSeq(), App.curAdmission.getPbtId());
                tempTestKey.setNumListening(App.curAdmission.getNumListeningTotal());
                tempTestKey.setNumReading(App.curAdmission.getNumReadingTotal());
                tempTestKey.setAevtDate(App.curAdmission.getDate());
            } else { // 단일 중간기말평가
                tempTestKey = new ItemTest(App.curTestType, App.curAchievement.getClsId(), App.curAchievement.getPbtId());
                tempTestKey.setNumListening(App.curAchievement.getNumListeningTotal());
                tempTestKey.setNumReading(App.curAchievement.getNumReadingTotal());
            }

            // From here on, DB queries, setTestInfo and the onResume request use this key instead
            // of the one built in onCreate.
            curTestKey = tempTestKey;
            scanListToSend = dbHelper.getScanDataNotSentBySingleTest(curTestKey);
            if (scanListToSend.size() == 0) {
                dismissProgressCircle();
                showToast(getString(R.string.no_data_to_send));
            } else {
                // saveOMRData
                saveOMRData(tempTestKey, scanListToSend);
            }
        }
    }


    // ReqSaveOMR Rest CALL
    private void callSaveOMR(String reqOMRData, ItemTest testKey) {
        // Builds the Retrofit service from ClientREST; the stored token and the audience constant
        // travel with the body.
        BrabezoREST brabezoREST = ClientREST.getClient().create(BrabezoREST.class);
        JsonObject body = new JsonParser().parse(reqOMRData).getAsJsonObject();
        String token = Config.getInstance(this).getLastToken();
        Call<ResSaveOMR> call = brabezoREST.saveOMR(token, Const.JWT_X_AUDIENCE, body);
        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<ResSaveOMR>() {
            @Override
            public void onResponse(Call<ResSaveOMR> call, Response<ResSaveOMR> response) {
                ResSaveOMR resSaveOMR = response.body();
                if (resSaveOMR != null) {
                    // The comparison ignores case, so a result of "ok" also counts as success.
                    if (resSaveOMR.result.toUpperCase().equals("OK")) {
                        // On success, the examinee list for just this test is refreshed, and that
                        // callback closes the progress circle.
                        callGetExaminee(testKey);
                    } else { // 전송 실패
                        dismissProgressCircle();
                        showToast("Failed\n" + resSaveOMR.msg);
                    }
                } else {
                    // A null body covers non-2xx replies, for which Retrofit leaves body() null;
                    // response.message() is the HTTP status text.
                    dismissProgressCircle();
                    showToast("Failed\n" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResSaveOMR> call, Throwable t) {
                // 업로드 실패
                dismissProgressCircle();
                // Reached on network or conversion errors; no examinee refresh follows.
                showToast("Failed\n" + t.getMessage());
            }
        });
    }

    // 데이터 전송 후 시험 응시자 목록 갱신
    private void callGetExaminee(ItemTest testKey) {
        // The request and its reply use this test's own key; the screen's key stays as it is, so
        // in whole-set mode the tabs and setTestInfo keep covering the whole set.
        BrabezoREST brabezoREST = ClientREST.getClient().create(BrabezoREST.class);
        // The body is built by string concatenation: stamp and type are quoted, while the ids are
        // inserted raw. For example, aevt_id 12 and cls_id 0 give "aevt_id":12 and "cls_id":0, and
        // a null value becomes the JSON literal null. Only these six fields are sent, whereas the
        // no-argument overload also sends date, course and level.
        String reqGetExaminee = "{\"stamp\":\"" + Config.getInstance(this).getLastServerTime() + "\"," +
                "\"type\":\"" + testKey.getType() + "\"," +
                "\"brch_id\":" + App.curBranchItem.getBranchId() + "," +
                "\"aevt_id\":" + testKey.getAevtId() + "," +
                "\"aevts_seq\":" + testKey.getAevtsSeq() + "," +
                "\"cls_id\":" + testKey.getClsId() + "" +
                "}";
        JsonObject body = new JsonParser().parse(reqGetExaminee).getAsJsonObject();
        Log.d("SB", "reqGetExaminee : " + reqGetExaminee);
        String token = Config.getInstance(this).getLastToken();
        Call<ResExaminee> call = brabezoREST.getExaminee(token, Const.JWT_X_AUDIENCE, body);
        call.enqueue(new Callback<ResExaminee>() {
            @Override
            public void onResponse(Call<ResExaminee> call, Response<ResExaminee> response) {
                // Dismissed before the body is checked, so every reply ends the progress; a null
                // body is then dropped without any message.
                dismissProgressCircle();
                ResExaminee resGetExaminee = response.body();
                if (resGetExaminee != null) {
                    if (resGetExaminee.result.toUpperCase().equals("OK")) {
                        List<ItemStudent> examineeList = resGetExaminee.data.getStudentList();
                        // Updates scoring status in the DB from the server list for this test
                        // only.
                        dbHelper.updateIsScoringComplete(testKey, examineeList);

                        // 수강생 업데이트 하기 위해서 넣음
                        if (App.curTestType.equals("admission")) { // 입학테스트
                            // Sets the App-wide member count to this test's examinee count, and
                            // then redraws the info panel and tab 0.
                            App.curAdmission.setNumMember(examineeList.size());
                        } else {
                            App.curAchievement.setNumMember(examineeList.size());
                        }
                        setTestInfo(); // binding.tvInfoResult
                        binding.tvDoneResult.callOnClick();
                    } else {
                        showToast("Failed\n" + resGetExaminee.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResExaminee> call, Throwable t) {
                dismissProgressCircle();
                showToast("Failed\n" + t.getMessage());
            }
        });
    }

    // ERP에서 수강생정보 조회
    private void callGetExaminee() {
        // Shows the progress circle itself, unlike the other overload, whose caller has already
        // shown it.
        showProgressCircle();
        BrabezoREST brabezoREST = ClientREST.getClient().create(BrabezoREST.class);

        // Uses the same raw insertion as the overload above but sends every field of curTestKey; a
        // field never set on the key is written as whatever its getter returns.
        String reqGetExaminee = "{\"stamp\":\"" + Config.getInstance(this).getLastServerTime() + "\"," +
                "\"type\":\"" + curTestKey.getType() + "\"," +
                "\"aevt_date\":" + curTestKey.getAevtDate() + "," +
                "\"brch_id\":" + App.curBranchItem.getBranchId() + "," +
                "\"aevt_id\":" + curTestKey.getAevtId() + "," +
                "\"aevts_seq\":" + curTestKey.getAevtsSeq() + "," +
                "\"cors_id\":" + curTestKey.getCorsId() + "," +
                "\"cls_id\":" + curTestKey.getClsId() + "," +
                "\"level_code\":" + curTestKey.getLevelCode() + "" +
                "}";
        JsonObject body = new JsonParser().parse(reqGetExaminee).getAsJsonObject();
        String token = Config.getInstance(this).getLastToken();
        Call<ResExaminee> call = brabezoREST.getExaminee(token, Const.JWT_X_AUDIENCE, body);
        call.enqueue(new Callback<ResExaminee>() {
            @Override
            public void onResponse(Call<ResExaminee> call, Response<ResExaminee> response) {
                dismissProgressCircle();
                ResExaminee resGetExaminee = response.body();
                if (resGetExaminee != null) {
                    if (resGetExaminee.result.toUpperCase().equals("OK")) {
                        List<ItemStudent> examineeList = resGetExaminee.data.getStudentList();
                        // Updates scoring flags for curTestKey and then the member count shown in
                        // single-mode info.
                        dbHelper.updateIsScoringComplete(curTestKey, examineeList);

                        // 수강생 업데이트 하기 위해서 넣음
                        if (App.curTestType.equals("admission")) { // 입학테스트
                            App.curAdmission.setNumMember(examineeList.size());
                        } else {
                            App.curAchievement.setNumMember(examineeList.size());
                        }
                        // setTestInfo runs before the tab reset, so the panel and the list reflect
                        // the new counts together.
                        setTestInfo(); // binding.tvInfoResult
                        // reset tab
                        binding.tvDoneResult.callOnClick();
                        printLog(resGetExaminee.data.getStudentList().toString());
                    } else {
                        // Covers a result other than "OK" and, below, a null body: the user sees a
                        // toast, the reason goes to the log, and the list stays as it was.
                        showToast(getString(R.string.fail_reception_match));
                        printLog(resGetExaminee.msg);
                    }
                } else {
                    showToast(getString(R.string.fail_reception_match));
                    printLog(response.message());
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

    // 데이터가 갱신될 때 호출
    @Override
    public void onDataUpdated(boolean isDataExist) {
        // Called by ResultListAdapter. True means rows remain, so the current adapter just
        // redraws; false means the list has emptied, so the empty-state layout replaces it.
        if (isDataExist) {
            adapter.notifyDataSetChanged();
        } else { // 데이터가 더 없을 때
            setGoneUploadButton();
        }
    }

    // 데이터가 전혀 없을 경우
    private void setGoneUploadButton() {
        // Uses the same empty-state layout as the tab handlers show when a query returns nothing.
        binding.rvResult.setVisibility(View.GONE);
        binding.btnSendResult.setVisibility(View.GONE);
        binding.llAlertResult.setVisibility(View.VISIBLE);
    }
}
