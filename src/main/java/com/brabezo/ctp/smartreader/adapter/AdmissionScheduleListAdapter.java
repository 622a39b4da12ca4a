/*
 * Lists admission sessions as rows with date, time, type, member count and a status label, routing
 * taps by the scan mode read when the adapter is constructed. In all-scan mode the label is hidden
 * and a row tap opens ResultScheduleDetailActivity for that session. Otherwise the label decides:
 * a session not enabled is complete and ignores taps, an enabled one whose key dbHelper already
 * has opens ResultActivity, and an enabled one without stored data opens StudentAdmActivity. The
 * chosen session reaches the next screen through App.curAdmission, and both label routes set App
 * to single-scan mode first.
 */
package com.brabezo.ctp.smartreader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.item.ItemAdmission;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.activity.ResultActivity;
import com.brabezo.ctp.smartreader.activity.ResultScheduleDetailActivity;
import com.brabezo.ctp.smartreader.activity.StudentAdmActivity;

import java.util.List;

public class AdmissionScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ItemAdmission> admissionList;
    DBHelper dbHelper;
    boolean isAllScanMode;

    public AdmissionScheduleListAdapter(Context context, List<ItemAdmission> admissionList) {
        this.context = context;
        this.admissionList = admissionList;
        dbHelper = new DBHelper(context);
        // Captured once; flipping App.curScanMode afterwards does not change this adapter's rows,
        // so the list needs a new adapter to reflect the new mode.
        isAllScanMode = App.curScanMode == Const.SCAN_MODE_ALL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admission, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        final ItemAdmission curAdmission = admissionList.get(position);
        // Final so the status click lambda can capture this row's state.
        final int viewType;

        // Row taps are wired only in all-scan mode, where the label below is hidden and the row is
        // the only control.
        if(isAllScanMode){
            myViewHolder.layout.setOnClickListener(view -> goStudentList(curAdmission));
        }

        myViewHolder.tvDate.setText(curAdmission.getDate());
        myViewHolder.tvTime.setText(curAdmission.getTime());
        myViewHolder.tvType.setText(curAdmission.getType());
        myViewHolder.tvNumMember.setText(String.valueOf(curAdmission.getNumMember()));

        // Only the exact string "Y" enables a session; any other value, including "y" or "N",
        // marks it complete.
        if(curAdmission.getIsEnable().equals("Y")){
            // Same key shape StudentAdmActivity uses when storing the roster: type, session id,
            // sequence and pbtId, with the type fixed to the literal "admission".
            ItemTest testKey = new ItemTest("admission" ,curAdmission.getId(), curAdmission.getSeq(), curAdmission.getPbtId());
            // A hit means this session shows results; a miss leaves it in the read state.
            if (dbHelper.hasDataByTestKey(testKey)) {
                //점수까지 계산됨
                //STATUS: 결과보기
                viewType = 1;
                myViewHolder.tvStatus.setText(context.getResources().getString(R.string.status_result));
                myViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.statusActive));
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.rec_gradient);
            } else {
                //스캔 대기중
                //STATUS: 채점시작
                viewType = 0;
                myViewHolder.tvStatus.setText(context.getResources().getString(R.string.status_read));
                myViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.statusGray));
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.rect_gray);
            }
        }else{
            //status가 Y가 아니면 종료처리
            viewType = 2;
            myViewHolder.tvStatus.setText(context.getResources().getString(R.string.status_complete));
            myViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.statusInactive));
            myViewHolder.tvStatus.setBackgroundResource(R.drawable.rect_inactive);
        }



        // Rebound on every bind so a recycled row never keeps the previous item's state or
        // session; it stays attached even when the label is hidden.
        myViewHolder.tvStatus.setOnClickListener(view -> {
            switch(viewType){
                case 0:
                    // Setting single-scan mode before launching is what makes the next screens
                    // treat this as a one-session scan.
                    App.curScanMode = Const.SCAN_MODE_SINGLE;
                    App.curAdmission = curAdmission;
                    Intent intent = new Intent(context, StudentAdmActivity.class);
                    context.startActivity(intent);
                    break;
                case 1:
                    App.curScanMode = Const.SCAN_MODE_SINGLE;
                    App.curAdmission = curAdmission;
                    Intent intent1 = new Intent(context, ResultActivity.class);
                    context.startActivity(intent1);
                    break;
                case 2:
                    // Completed sessions ignore taps.
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return admissionList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvTime, tvType, tvNumMember, tvStatus;

        LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.ll_admission_item);

            tvDate = itemView.findViewById(R.id.tv_date_admission_item);
            tvTime = itemView.findViewById(R.id.tv_time_admission_item);
            tvType = itemView.findViewById(R.id.tv_type_admission_item);
            tvNumMember = itemView.findViewById(R.id.tv_member_admission_item);
            tvStatus = itemView.findViewById(R.id.tv_status_admission_item);

            // The holder sets visibility once at creation; recycled holders stay correct because
            // the mode is fixed per adapter.
            if(isAllScanMode){
                tvStatus.setVisibility(View.GONE);
            }else{
                tvStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    private void goStudentList(ItemAdmission item){
        // Only App.curAdmission changes; the scan mode stays as it was, unlike the status label
        // routes.
        App.curAdmission = item;
        Intent intent = new Intent(context, ResultScheduleDetailActivity.class);
        context.startActivity(intent);
    }
}
