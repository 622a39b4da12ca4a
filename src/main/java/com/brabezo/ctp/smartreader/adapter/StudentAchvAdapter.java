/*
 * Lists students in a RecyclerView, one row per ItemStudent, showing a 1-based number, the name,
 * the nickname and the student id. Each bind fills the row straight from the list, and a null list
 * counts as empty.
 */
package com.brabezo.ctp.smartreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.item.ItemStudent;

import java.util.List;

public class StudentAchvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held as passed, without copying; changes the caller makes to it reach the screen only after
     * the adapter is notified.
     */
    List<ItemStudent> studentList;

    public StudentAchvAdapter(Context context, List<ItemStudent> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvIdx;
        protected TextView tvStudentName;
        protected TextView tvNick;
        protected TextView tvStdId;

        public MyViewHolder(View view) {
            super(view);
            tvIdx = view.findViewById(R.id.tv_index_student_ach_item);
            tvStudentName = view.findViewById(R.id.tv_name_student_ach_item);
            tvNick = view.findViewById(R.id.tv_nick_student_ach_item);
            tvStdId = view.findViewById(R.id.tv_id_student_ach_item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_achv, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder, there being a
        // single view type.
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Numbering starts at 1, so position 0 shows "1".
        myViewHolder.tvIdx.setText(String.valueOf(position + 1));
        myViewHolder.tvStudentName.setText(studentList.get(position).getStudentName());
        myViewHolder.tvNick.setText(studentList.get(position).getStudentNick());
        // String.valueOf turns the id into text before it is set.
        myViewHolder.tvStdId.setText(String.valueOf(studentList.get(position).getStdId()));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is not called to read from it.
        return studentList == null ? 0 : studentList.size();
    }
}
