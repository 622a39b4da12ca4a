/*
 * Binds library entries to feed rows. Each row gets its own LibraryViewPagerAdapter for the
 * entry's pages, plus a dot indicator, a teacher-pick badge, the title, a relative upload time,
 * class info and a comma-joined member list. The menu button's tag carries the row position. The
 * adapter is registered as that button's click listener and forwards taps, with the position, to
 * the ListBtnClickListener given at construction. Rows are made non-recyclable on bind, and
 * viewPagerState links detach and bind so that a row coming back on screen reopens on its last
 * page.
 */
package com.brabezo.ctp.ctp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.control.circleindicator.CircleIndicator;
import com.brabezo.ctp.item.ItemLibrary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LibraryListAdapter extends RecyclerView.Adapter<LibraryListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private ListBtnClickListener listBtnClickListener;
    private List<ItemLibrary> recyclerViewData = null;

    /**
     * Last shown pager page per adapter position. It is filled when a row leaves the screen and read
     * back on bind.
     */
    HashMap<Integer, Integer> viewPagerState = new HashMap<>();

    /**
     * Callback for the row menu button; position is the adapter position read from the button's
     * tag.
     */
    public interface ListBtnClickListener {
        void onListBtnClick(View itemBtn, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTeacherPick;
        TextView tvTitle;
        TextView tvUploadTime;
        TextView tvBranchClassInfo;
        TextView tvNickName;
        ImageButton btnListItemMenu;

        ViewPager viewPager;
        CircleIndicator indicator;

        ViewHolder(View itemView) {
            super(itemView);

            viewPager = itemView.findViewById(R.id.library_viewpager);
            ivTeacherPick = itemView.findViewById(R.id.iv_teacher_pick);
            indicator = itemView.findViewById(R.id.indicator);
            btnListItemMenu = itemView.findViewById(R.id.btn_library_list_item_menu);
            tvTitle = itemView.findViewById(R.id.tv_title_feed);
            tvUploadTime = itemView.findViewById(R.id.tv_upload_time);
            tvBranchClassInfo = itemView.findViewById(R.id.tv_branch_class_info);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
        }
    }

    public LibraryListAdapter(Context context, ArrayList<ItemLibrary> dataList, ListBtnClickListener listBtnClickListener) {
        this.mContext = context;
        this.recyclerViewData = dataList;
        this.listBtnClickListener = listBtnClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Rows are bound as not recyclable, so they are never recycled, only detached. The key is
        // getAdapterPosition(), so the saved page follows the row's place in the list, not its item.
        viewPagerState.put(holder.getAdapterPosition(), holder.viewPager.getCurrentItem());
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each row keeps its own holder and pager for as long as it exists, instead of being
        // handed to another position.
        holder.setIsRecyclable(false);

        final ItemLibrary itemLibrary = recyclerViewData.get(position);

        final LibraryViewPagerAdapter viewPagerAdapter = new LibraryViewPagerAdapter(mContext, itemLibrary);
        holder.viewPager.setAdapter(viewPagerAdapter);

        // findViewById on a view whose own id matches returns that view, so this resolves to
        // holder.indicator itself.
        final CircleIndicator indicator = holder.indicator.findViewById(R.id.indicator);

        indicator.setViewPager(holder.viewPager);

        // The dots appear only for entries whose type is "image" in any letter case and that hold
        // more than one image; a single image or any other type hides them.
        if (recyclerViewData.get(position).getLibType().toLowerCase().equals("image") && recyclerViewData.get(position).getImageDataList().size() >1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        //Teacher Pick
        String isTeacherPick = itemLibrary.getIsTeachersPick();
        // Y in either case shows the badge; any other value hides it with INVISIBLE, so its space
        // stays in the layout.
        if(isTeacherPick.toUpperCase().equals("Y")) {
            holder.ivTeacherPick.setVisibility(View.VISIBLE);
        } else {
            holder.ivTeacherPick.setVisibility(View.INVISIBLE);
        }

        //btnListItemMenu
        holder.btnListItemMenu.setTag(position);
        holder.btnListItemMenu.setOnClickListener(this);

        //check view position
        if (viewPagerState.containsKey(position)) {
            // Set after setAdapter, because the pager needs its adapter before it can move to a
            // saved page.
            holder.viewPager.setCurrentItem(viewPagerState.get(position));
        }
        holder.tvTitle.setText(itemLibrary.getLibTitle());
        holder.tvUploadTime.setText(itemLibrary.getLibCreateDate());
        // The raw date string set above is replaced here by a relative label, or by an empty
        // string if it does not parse.
        uploadTimeToString(itemLibrary.getLibCreateDate(), holder.tvUploadTime);
        holder.tvBranchClassInfo.setText(itemLibrary.getBranchName() + " / " + itemLibrary.getClassName() + " " + itemLibrary.getClassDate() + " " + itemLibrary.getClassStartTime());

        String strNickName = "";
        // Joins member names with ", " and no trailing separator; two members A and B give "A, B",
        // and no members give an empty label.
        for(int i=0 ; i < itemLibrary.getGroupMember().size() ; i++ ) {
            if(i != 0) {
                strNickName = strNickName + ", ";
            }
            strNickName = strNickName + itemLibrary.getGroupMember().get(i).getName();
        }
        holder.tvNickName.setText(strNickName);

        String isEditable = itemLibrary.getIsEditable();
        // A null flag, or any value other than y in either case, hides the menu button; otherwise
        // the button is left as inflated.
        if(isEditable == null || !isEditable.toLowerCase().equals("y")) {
            holder.btnListItemMenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" timestamp into an age label in whole units: days if nonzero, else
     * hours if nonzero, else minutes. The gap is taken as an absolute value, so a future time
     * reads the same as a past one. For example, a 90-minute gap gives diffDay 0 and diffHour 1,
     * so one hour; 30 hours gives one day; 59 seconds gives 0 minutes.
     */
    private void uploadTimeToString(String uploadTime, TextView tvUploadTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date dateNow = new Date();
            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTime(dateNow);
            int nowDate = calendarNow.get(Calendar.DATE);
            int nowMonth = calendarNow.get(Calendar.MONTH);
            int nowYear = calendarNow.get(Calendar.YEAR);

            Date dateTime = dateFormat.parse(uploadTime);

            Calendar calendarTime = Calendar.getInstance();
            calendarTime.setTime(dateTime);
            int timeDate = calendarTime.get(Calendar.DATE);
            int timeMonth = calendarTime.get(Calendar.MONTH);
            int timeYear = calendarTime.get(Calendar.YEAR);

            long msgTime = dateNow.getTime() - dateTime.getTime();
            msgTime = Math.abs(msgTime);

            // Integer division truncates, so each count is in whole units; the day divisor of
            // 86,400,000 ms still fits in an int.
            int diffDay = (int) (msgTime / (1000 * 60 * 60 * 24)); //하루 전
            int diffHour = (int) (msgTime / (1000 * 60 * 60)); // 한시간 전
            int diffMin = (int) (msgTime / (1000 * 60));
            long diffSecond = msgTime / 1000;

            if (diffDay == 0) {
                if (diffHour == 0) {
                    tvUploadTime.setText(diffMin + "분 전");
                    Log.d("TAG", diffMin + "분 전");
                } else {
                    tvUploadTime.setText(diffHour + "시간 전");
                    Log.d("TAG", diffHour + "시간 전");
                }
            } else {
                tvUploadTime.setText(diffDay + "일 전");
                Log.d("TAG", diffDay + "일 전");
            }
        } catch (ParseException e) {
            tvUploadTime.setText("");
            e.printStackTrace();
        }
    };

    @Override
    public int getItemCount() {
        return recyclerViewData.size();
    }

    /**
     * Reached from any row's menu button; the tag set in onBindViewHolder gives the row position,
     * and a null listener makes the tap do nothing.
     */
    @Override
    public void onClick(View v) {
        if(listBtnClickListener != null) {
            listBtnClickListener.onListBtnClick(v, (Integer) v.getTag());
        }
    }
}
