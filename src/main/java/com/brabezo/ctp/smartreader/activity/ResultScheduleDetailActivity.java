/*
 * Lists every scanned student for the test currently selected in the shared App state. An
 * achievement test is keyed by getClsId and getPbtId, and its header shows the course, level,
 * class and member count. Any other type is keyed by the admission id, sequence and getPbtId, and
 * its header shows the date, time, type and member count. Matching scans from DBHelper feed a
 * ResultListAdapter, which reports back through onDataUpdated so the screen can redraw or hide its
 * list.
 */
package com.brabezo.ctp.smartreader.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.common.CommonActivity;
import com.brabezo.ctp.databinding.ActivityResultScheduleDetailBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.adapter.ResultDataListener;
import com.brabezo.ctp.smartreader.adapter.ResultListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResultScheduleDetailActivity extends CommonActivity<ActivityResultScheduleDetailBinding> implements ResultDataListener {

    ResultListAdapter adapter;
    ItemTest curTestKey;
    DBHelper dbHelper;
    List<ItemScan> itemScanList = new ArrayList<>();
    ActivityResultScheduleDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setBinding(R.layout.activity_result_schedule_detail);
        setToolbarTitle(getString(R.string.title_omr_result));
        binding = getBinding();

        dbHelper = new DBHelper(this);

        // Any test type other than "achievement" takes the admission branch, so App.curAdmission
        // must be set in that case and App.curAchievement otherwise.
        if (App.curTestType.equals("achievement")) {
            curTestKey = new ItemTest(App.curTestType, App.curAchievement.getClsId(), App.curAchievement.getPbtId());
            binding.tvInfoIndexResultScheduleDetail.setText(getString(R.string.result_index_achv_single));
            binding.tvInfoResultScheduleDetail.setText(
                    App.curAchievement.getCorsName() + "\n" +
                            App.curAchievement.getLevelCode() + "\n" +
                            App.curAchievement.getClsName() + "\n" +
                            App.curAchievement.getNumMember()
            );
        } else {
            curTestKey = new ItemTest(App.curTestType, App.curAdmission.getId(), App.curAdmission.getSeq(), App.curAdmission.getPbtId());
            binding.tvInfoIndexResultScheduleDetail.setText(getString(R.string.result_index_adm_single));
            binding.tvInfoResultScheduleDetail.setText(
                    App.curAdmission.getDate() + "\n" +
                            App.curAdmission.getTime() + "\n" +
                            App.curAdmission.getType() + "\n" +
                            App.curAdmission.getNumMember()
            );
        }

        itemScanList = dbHelper.getAllStudentByTestItem(curTestKey, false);
        // With no student rows, both the list and the alert row are hidden from the start.
        if (itemScanList.isEmpty()) setGoneUploadButton();

        // The activity is passed as the ResultDataListener, so row changes inside the adapter come
        // back to onDataUpdated.
        adapter = new ResultListAdapter(this, itemScanList, curTestKey, this, true, false);
        binding.rvResult.setLayoutManager(new LinearLayoutManager(this));
        binding.rvResult.setAdapter(adapter);
    }

    @Override
    public void onDataUpdated(boolean notEmpty) {
        if (notEmpty) adapter.notifyDataSetChanged();
        else setGoneUploadButton();
    }

    /**
     * Nothing in this class makes these views visible again once they are hidden.
     */
    private void setGoneUploadButton() {
        binding.rvResult.setVisibility(View.GONE);
        binding.llAlertResultScheduleDetail.setVisibility(View.GONE);
    }

}
