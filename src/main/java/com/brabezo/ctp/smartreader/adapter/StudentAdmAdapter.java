/*
 * Lists students in a RecyclerView with a 1-based number, the name with the student id in
 * parentheses on a second line, the grade and the school. Each bind reads the ItemStudent at that
 * position straight from the list, and a null list counts as empty.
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

public class StudentAdmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held as passed, without copying; later changes to it show only after the adapter is
     * notified.
     */
    List<ItemStudent> studentList;

    public StudentAdmAdapter(Context context, List<ItemStudent> studentList) {
        this.context = context;
        this.studentList = studentList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvNum;
        protected TextView tvStudentNameAndId;
        protected TextView tvGrade;
        protected TextView tvSchool;

        public MyViewHolder(View view) {
            super(view);
            tvNum = view.findViewById(R.id.tv_num_student_item);
            tvStudentNameAndId = view.findViewById(R.id.tv_name_n_id_student_item);
            tvGrade = view.findViewById(R.id.tv_grade_student_item);
            tvSchool = view.findViewById(R.id.tv_school_student_item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_adm, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder, there being a
        // single view type.
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Numbering starts at 1, so position 0 shows "1".
        myViewHolder.tvNum.setText(String.valueOf(position + 1));
        // For id 1234 the cell shows the name, then "(1234)" on the next line.
        myViewHolder.tvStudentNameAndId.setText(studentList.get(position).getStudentName() + "\n" + "(" + studentList.get(position).getStdId() + ")");
        myViewHolder.tvGrade.setText(studentList.get(position).getGrade());
        myViewHolder.tvSchool.setText(studentList.get(position).getSchool());
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is not called to read from it.
        return studentList == null ? 0 : studentList.size();
    }
}
