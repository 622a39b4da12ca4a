/*
 * Feeds an ExpandableListView with exactly one group, the selected branch, whose children are the
 * given child branches. Group and child rows inflate the same item_branch_list layout and keep
 * their views in a ViewHolder stored as the row's tag, so a recycled row skips findViewById. The
 * group row shows brand and branch name with an arrow that follows the expanded state. Child rows
 * show brand and branch name in grey with the arrow hidden. Group and child ids are plain
 * positions.
 */
package com.brabezo.ctp.smartreader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.item.ItemBranch;

import java.util.List;

public class BranchExpandableListAdapter  extends BaseExpandableListAdapter {

    private ItemBranch selectedBranch = null;
    private List<ItemBranch> childBranchList = null;
    private LayoutInflater inflater = null;
    /**
     * Scratch field reassigned at the start of every getGroupView and getChildView, so it only
     * refers to the row currently being built.
     */
    private ViewHolder viewHolder = null;

    public BranchExpandableListAdapter(Context context, ItemBranch selectedBranch, List<ItemBranch> childBranchList) {
        inflater =  LayoutInflater.from(context);
        this.selectedBranch = selectedBranch;
        this.childBranchList = childBranchList;
    }

    @Override
//    부모 목록 개수 반환
    public int getGroupCount() {
        // Always one group, so groupPosition is 0 wherever a group index arrives.
        return 1;
    }

    @Override
//    부모 목록 아이디 반환
    public long getGroupId(int groupPosition) {

        // With a single group this is always 0.
        return groupPosition;
    }

    @Override
//    부모 목록에서 반환할 뷰 설정
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // A fresh row gets a new holder stored with setTag; a recycled row's holder is read back,
        // so the getTag cast assumes the row was built by this adapter.
        if(view ==  null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_branch_list, viewGroup, false);

            viewHolder.tvBrand = view.findViewById(R.id.tv_brand_branch_item);    // 브랜드
            viewHolder.tvBranch = view.findViewById(R.id.tv_branch_branch_item);  // 분원
            viewHolder.ivExpand = view.findViewById(R.id.iv_expand_branch_item);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // An expanded group shows the collapse arrow.
        if(isExpanded){
            viewHolder.ivExpand.setImageResource(R.drawable.ic_expand_less_gray);
        }else{
            viewHolder.ivExpand.setImageResource(R.drawable.ic_expand_more_primary);
        }

        // The group row always shows selectedBranch, whatever groupPosition is.
        viewHolder.tvBrand.setText(selectedBranch.getBrand());
        viewHolder.tvBranch.setText(selectedBranch.getBranchName());

        return view;
    }

    @Override
//    자식 목록 개수 반환
    public int getChildrenCount(int groupPosition) {
        // Child count is the list size; an empty list leaves the group with nothing to expand.
        return childBranchList.size();
    }

    @Override
//    자식 목록에 해당하는 부모 목록 아이템 반환
    public Object getGroup(int groupPosition) {
        // Ignores groupPosition, since there is only one group.
        return selectedBranch;
    }

    @Override
//    자식 목록에서 반환할 아이템 설정
    public Object getChild(int groupPosition, int childPosition) {
        return childBranchList.get(childPosition);
    }

    @Override
//    응용프로그램에서 일관된 ID 를 반환함
    public long getChildId(int groupPosition, int childPosition) {

        // Child ids are their positions within the single group.
        return childPosition;
    }

    @Override
//    자식 목록에서 반환할 뷰 설정
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if(view ==  null){
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout root's layout parameters are not applied as
            // they are for the group row, which passes viewGroup with attachToRoot false.
            view = inflater.inflate(R.layout.item_branch_list, null);

            viewHolder.tvBrand = view.findViewById(R.id.tv_brand_branch_item);        // 브랜드
            viewHolder.tvBranch = view.findViewById(R.id.tv_branch_branch_item);      // 분원
            viewHolder.tvAcademy = view.findViewById(R.id.tv_academy_branch_item);    // 학원

            // Grey is applied only when the row is first inflated; a recycled child already
            // carries it.
            viewHolder.tvBrand.setTextColor(Color.parseColor("#5f5f5f"));
            viewHolder.tvBranch.setTextColor(Color.parseColor("#5f5f5f"));
            viewHolder.tvAcademy.setTextColor(Color.parseColor("#5f5f5f"));

            viewHolder.ivExpand = view.findViewById(R.id.iv_expand_branch_item);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tvBrand.setText(childBranchList.get(childPosition).getBrand());
        viewHolder.tvBranch.setText(childBranchList.get(childPosition).getBranchName());
        // Children never show the expand arrow, so only the group row signals expansion.
        viewHolder.ivExpand.setVisibility(View.GONE);


        return view;
    }

    @Override
//    해당 위치의 자식이 선택되는지 여부를 반환
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports itself selectable, so child clicks reach the list's listeners.
        return true;
    }

    @Override
//    부모 아이디 안정성 반환
    public boolean hasStableIds() {
        return true;
    }

    class ViewHolder{
        public TextView tvBrand;
        public TextView tvBranch;
        public TextView tvAcademy;
        public LinearLayout llRoot;
        public ImageView ivExpand;
    }
}
