/*
 * Lists a test's classes as rows with name, member count and a status label, and routes taps by
 * the scan mode read when the adapter is built. In all-scan mode the label is hidden and tapping a
 * row opens ResultScheduleDetailActivity for that class; otherwise the label is the control. Each
 * bind picks one of three states: a disabled class is complete and ignores taps, an enabled class
 * whose key dbHelper finds opens ResultActivity, and an enabled class without stored data opens
 * StudentAchvActivity. Both label routes pass the class through App.curAchievement and switch App
 * to single-scan mode.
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
import com.brabezo.ctp.item.ItemAchievement;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.activity.ResultActivity;
import com.brabezo.ctp.smartreader.activity.ResultScheduleDetailActivity;
import com.brabezo.ctp.smartreader.activity.StudentAchvActivity;

import java.util.List;

public class AchievementClassListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<ItemAchievement> achievementClassList;
    DBHelper dbHelper;
    boolean isAllScanMode;

    public AchievementClassListAdapter(Context context, List<ItemAchievement> achievementClassList) {
        this.context = context;
        this.achievementClassList = achievementClassList;
        dbHelper = new DBHelper(context);
        // Read once, so a later change to App.curScanMode, as the label clicks make, does not
        // reach rows of this adapter until a new adapter is built.
        isAllScanMode = App.curScanMode == Const.SCAN_MODE_ALL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ItemAchievement curAchievement = achievementClassList.get(position);
        // Final so the click lambda below can capture the state chosen for this row.
        final int viewType;
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Only set in all-scan mode; in other modes the row itself gets no listener here.
        if(isAllScanMode){
            myViewHolder.layout.setOnClickListener(view -> goStudentList(curAchievement));
        }

        myViewHolder.tvClassName.setText(curAchievement.getClsName());
        myViewHolder.tvNumMember.setText(String.valueOf(curAchievement.getNumMember()));

        // Only the exact string "Y" counts as enabled; anything else, such as "y" or "N", marks
        // the class complete.
        if(curAchievement.isEnable().equals("Y")){
            // Looks up by the literal type "achievement" with the class id and pbtId; a hit means
            // the class shows results instead of waiting to be read.
            ItemTest testKey = new ItemTest("achievement" ,curAchievement.getClsId(), curAchievement.getPbtId());
            if (dbHelper.hasDataByTestKey(testKey)) {
                //점수까지 계산됨
                //STATUS: 결과보기
                //단일 채점 학급의 시험 전체 결과로 가야됨
                viewType = 1;
                myViewHolder.tvStatus.setText(context.getResources().getString(R.string.status_result));
                myViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.statusActive));
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.rec_gradient);

            } else {
                //스캔 대기중
                //STATUS: 채점시작
                // 클릭시 학생 전체보는 단일 화면으로 가야됨
                viewType = 0;
                myViewHolder.tvStatus.setText(context.getResources().getString(R.string.status_read));
                myViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.statusGray));
                myViewHolder.tvStatus.setBackgroundResource(R.drawable.rect_gray);
            }

        }else{
            //status가 Y가 아니면 종료처리
            viewType = 2;
            myViewHolder.tvStatus.setText(context.getString(R.string.status_complete));
            myViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.statusInactive));
            myViewHolder.tvStatus.setBackgroundResource(R.drawable.rect_inactive);
        }

        // Replaced on every bind, so a recycled row always acts on its current item and state; it
        // is set even in all-scan mode, where the label is hidden.
        myViewHolder.tvStatus.setOnClickListener(view -> {
            switch(viewType){
                case 0:
                    App.curAchievement = curAchievement;
                    // Switching to single-scan mode before opening the screen is what later
                    // adapters read to show the status labels.
                    App.curScanMode = Const.SCAN_MODE_SINGLE;
                    Intent intent = new Intent(context, StudentAchvActivity.class);
                    context.startActivity(intent);
                    break;
                case 1:
                    App.curAchievement = curAchievement;
                    App.curScanMode = Const.SCAN_MODE_SINGLE;
                    Intent intent1 = new Intent(context, ResultActivity.class);
                    context.startActivity(intent1);
                    break;
                case 2:
                    // A completed class does nothing when tapped.
                    break;
            }
        });




    }

    @Override
    public int getItemCount() {
        return achievementClassList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvClassName, tvNumMember, tvStatus;
        LinearLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.ll_achievement_item);

            tvClassName = itemView.findViewById(R.id.tv_classname_achievement_item);
            tvNumMember = itemView.findViewById(R.id.tv_member_achievement_item);
            tvStatus = itemView.findViewById(R.id.tv_status_achievement_item);

            // Decided once per holder; since isAllScanMode does not change within this adapter,
            // recycled holders stay consistent with it.
            if(isAllScanMode){
                tvStatus.setVisibility(View.GONE);
            }else{
                tvStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    private void goStudentList(ItemAchievement item){
        // Only App.curAchievement is set here; the scan mode is left as it was, unlike the label
        // routes.
        App.curAchievement = item;
        Intent intent = new Intent(context, ResultScheduleDetailActivity.class);
        context.startActivity(intent);
    }
}
