/*
 * Lets a user pick a student group for a class before uploading a video, and edit which students
 * belong to each group. On start it fetches the class's students and groups from the server into
 * two shared lists, which feed the group list. The edit button on a row opens a full-screen popup
 * that lists the students who can join that group, with a checked flag for each. Saving sends ADD
 * or DEL for every listed student, then fetches the groups again. Continue turns the chosen
 * group's student IDs into full student records and opens the upload screen with them.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.network.request.ReqGetClassGroup;
import com.brabezo.ctp.ctp.network.request.ReqSaveClassGroup;
import com.brabezo.ctp.ctp.network.request.data.GroupMemberData;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dto.ResGetClassGroup;
import com.brabezo.ctp.dto.ResSaveClassGroup;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemClassStudentInfo;
import com.brabezo.ctp.item.ItemGroupInfo;
import com.brabezo.ctp.item.ItemGroupStudentInfo;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen and the two adapters share state through the activity's fields: allGroupInfo and
 * allStdInfo hold the last server response, and the popup lists are rebuilt each time the popup
 * opens.
 */
public class UploadSelectGroupActivity extends AppCompatActivity {
    private static final String TAG = UploadSelectGroupActivity.class.getSimpleName();

    private Context context;
    private Button btnContinue;
    private ListView listView;
    private ItemClass paramItemClass;

    /**
     * Only one popup exists at a time; each call to showSelectStudentPopup replaces this
     * reference, and the flag lets back presses close it first.
     */
    PopupWindow popupWindow;
    boolean isPopupWindowShowing = false;

    /**
     * popupStudentList and popupCheckedValue are parallel lists: index i of each describes the
     * same student. Both are cleared and filled together in showSelectStudentPopup, and the popup
     * adapter and the save request read them by the same position.
     */
    private ArrayList<ItemClassStudentInfo> popupStudentList = new ArrayList<ItemClassStudentInfo>();
    private ArrayList<Boolean> popupCheckedValue = new ArrayList<>();
    /**
     * Replaced as a whole on each successful group fetch, so the adapter positions and these
     * indexes stay in the same order.
     */
    private ArrayList<ItemGroupInfo> allGroupInfo = new ArrayList<>();
    private ArrayList<ItemClassStudentInfo> allStdInfo = new ArrayList<>();

    private ProgressDialog progressDialog;

    private Boolean isGetGroupFirst = true;
    /**
     * -1 means no row is chosen; Continue refuses to proceed while it is negative, and
     * displayGroupList sets it back to -1 after each refresh.
     */
    private int selectedGroupIndex = -1;
    /**
     * Holds the tapped row's position plus one, which is used as the group number in the popup
     * title and in the save request.
     */
    private int selectedEditGroupId = -1;

    /**
     * Request code passed to startActivityForResult when the upload screen is opened.
     */
    private static final int REQUEST_UPLOAD = 10;

    /**
     * Reads the class passed in the intent, sets up the list and buttons, and then starts the
     * first group fetch. The list stays empty until that fetch succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_select_group);
        context = this;
        paramItemClass = (ItemClass) getIntent().getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_CLASS_INFO");

        String className = "";

        // When the extra is missing, the header stays empty, but the null class is still passed to
        // the requests below.
        if(paramItemClass != null) {
            className = paramItemClass.getClassName() + " / " + paramItemClass.getClassDate() + " " + paramItemClass.getClassStartTime();
        }
        TextView tv_class_name = findViewById(R.id.tv_class_name);
        tv_class_name.setText(className);

        listView = findViewById(R.id.lv_group_list);

        // A tap only records the position; Continue reads it later to choose the group.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedGroupIndex = position;
                Log.d(TAG, "selectedGroupIndex:"+selectedGroupIndex);
            }
        });

        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "Continue check selectedGroupIndex:" + selectedGroupIndex);
                // Also catches a refresh that reset the selection after the user had tapped a row.
                if(selectedGroupIndex < 0) {
                    showAlertDialog(context.getString(R.string.upload_group_please_select_group));
                    return;
                }
                // Indexing allGroupInfo by list position works because the adapter is filled from
                // this same list in the same order.
                ItemGroupInfo selectedGroup = allGroupInfo.get(selectedGroupIndex);
                Log.d(TAG, "Continue check selectedGroup StdINfo size:" + selectedGroup.getGroupStdInfo().size() );

                if(selectedGroup.getGroupStdInfo().size() == 0) {
                    showAlertDialog(context.getString(R.string.upload_group_please_select_least_one_member));
                    return;
                }

                ArrayList<ItemClassStudentInfo> itemClassStudentInfos = new ArrayList<>();

                Log.d(TAG, " itemClassStudentInfos size:"+selectedGroup.getGroupStdInfo().size());
                ItemGroupStudentInfo itemGroupStudentInfo;
                ItemClassStudentInfo itemClassStudentInfo;
                // For each member ID of the group, this finds the class student with that ID, so
                // the output follows the group's member order. Example: group IDs [7, 3] with
                // class students [3, 5, 7] gives [student 7, student 3]. An ID with no class
                // student is skipped without an error.
                for(int i=0; i < selectedGroup.getGroupStdInfo().size(); i++) {
                    itemGroupStudentInfo = selectedGroup.getGroupStdInfo().get(i);
                    Log.d(TAG, i + "=>I itemGroupStudentInfo:" + itemGroupStudentInfo.getStdId());
                    for(int j=0; j < allStdInfo.size(); j++){
                        itemClassStudentInfo = allStdInfo.get(j);
                        Log.d(TAG, j + "==>J itemClassStudentInfo:" + itemClassStudentInfo.getStdId());
                        // Both IDs are unboxed with intValue so that the values are compared, not
                        // the Integer object references.
                        if(itemGroupStudentInfo.getStdId().intValue() == itemClassStudentInfo.getStdId().intValue()) {
                            itemClassStudentInfos.add(itemClassStudentInfo);
                            Log.d(TAG, "Stduent Info:" + itemClassStudentInfo.getName());
                            break;
                        }
                    }
                }

                // done for student info. of this group

                Intent intent = new Intent(getApplicationContext(), UploadVideoActivity.class);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_CLASS_INFO", paramItemClass);
                // This sends the row position plus one, not the value of the group's getGroupId.
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_GROUP_INFO", selectedGroupIndex + 1);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_GROUP_STUDENT_INFO", itemClassStudentInfos);
                startActivityForResult(intent,REQUEST_UPLOAD);
            }
        });

        requestGetClassGroup();
    }


    /**
     * Shows a modal message that cannot be dismissed by tapping outside it; the single button only
     * closes it.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);
        alert_confirm.setCancelable(false);
        alert_confirm.setMessage(message);
        alert_confirm.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = alert_confirm.create();
        Window window = alert.getWindow();
        window.setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
        alert.show();
    }

    /**
     * Posts the stored server time and the class to the class-group endpoint using the saved
     * token. On success, both shared lists are replaced and the group list is rebuilt. It also
     * runs again after each successful save.
     */
    private void requestGetClassGroup() {
        String lastServerTime = App.curLibraryData.getServerTime();
        App.curLibraryData.getUserType();
        ReqGetClassGroup reqGetClassGroup = new ReqGetClassGroup(lastServerTime, paramItemClass);
        JsonObject jsonObject = reqGetClassGroup.makeJsonObject();

        Call<ResGetClassGroup> call = ClientREST.getClient().create(BrabezoREST.class).getClassGroup(Config.getInstance(this).getLastToken(),
                Const.JWT_X_AUDIENCE,
                jsonObject);
        call.enqueue(new Callback<ResGetClassGroup>() {
            @Override
            public void onResponse(Call<ResGetClassGroup> call, Response<ResGetClassGroup> response) {
                dismissProgressCircle();
                ResGetClassGroup res = response.body();
                if (res != null) {
                    // The result is compared without regard to case. A null body or any other
                    // result leaves the lists and the screen unchanged and shows no message.
                    if (res.result.toUpperCase().equals("OK")) {
                        App.lastServerTime = res.data.getSrvTime();
                        // Clearing before addAll replaces the lists rather than adding to them, so
                        // groups and students always come from one response.
                        allStdInfo.clear();
                        allGroupInfo.clear();
                        allStdInfo.addAll(res.data.getClsStdInfo());
                        allGroupInfo.addAll(res.data.getGroupInfo());
                        displayGroupList();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetClassGroup> call, Throwable t) {
                dismissProgressCircle();
                showToast(getString(R.string.get_info_failed));
            }
        });
    }

    /**
     * A new adapter is built on each refresh. The selection is reset because an old position may
     * now point to a different group.
     */
    public void displayGroupList() {
        SelectGroupListViewAdapter adapter = new SelectGroupListViewAdapter();
        adapter.addAllItem(allGroupInfo);

        listView.setAdapter(adapter);
        selectedGroupIndex = -1;
    }

    /**
     * While the member popup is open, back closes it and stays on this screen; otherwise the
     * normal back behavior runs.
     */
    @Override
    public void onBackPressed() {
        if(isPopupWindowShowing){
            popupWindow.dismiss();
            isPopupWindowShowing = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Searches the class students linearly for a match and returns an empty string when no student
     * has that ID.
     */
    public String getStudentPhoto(int stdId) {
        for(ItemClassStudentInfo info : allStdInfo) {
            if(info.getStdId() == stdId)
                return info.getStdPhoto();
        }
        return "";
    }

    /**
     * Keeps its own copy of the group list, filled by addAllItem, so later changes to allGroupInfo
     * show only after displayGroupList runs again.
     */
    public class SelectGroupListViewAdapter extends BaseAdapter {

        private ArrayList<ItemGroupInfo> listViewItemList = new ArrayList<ItemGroupInfo>() ;

        public SelectGroupListViewAdapter() { }

        @Override
        public int getCount() {
            return listViewItemList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            final Context context = parent.getContext();

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
                convertView = inflater.inflate(R.layout.item_radio_select_gropup_list, parent, false);
            }

            TextView tv_group_name = convertView.findViewById(R.id.tv_group_name);
            TextView tv_group_students_count = convertView.findViewById(R.id.tv_group_students_count);
            TextView tv_group_uploaded = convertView.findViewById(R.id.tv_uploaded);

            Button btn_edit = convertView.findViewById(R.id.btn_group_edit);
            // The tag is reset on every bind because rows are recycled; the listener reads the tag
            // rather than a value captured earlier, so it always uses the row's current position.
            btn_edit.setTag(pos);
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int)v.getTag();
                    // Example: the edit button on the first row (position 0) opens the popup for
                    // group 1.
                    selectedEditGroupId = tag + 1;
                    showSelectStudentPopup(selectedEditGroupId);
                }
            });

            // 아이템 내 각 위젯에 데이터 반영
            ItemGroupInfo listViewItem = listViewItemList.get(position);

            tv_group_name.setText("Group"+listViewItem.getGroupId());
            tv_group_students_count.setText(listViewItem.getGroupStdInfo().size() + " students");
            // A take_file value of "y" in any case shows the uploaded marker. INVISIBLE, not GONE,
            // keeps the row layout the same width either way.
            if(listViewItem.getTake_file().toLowerCase().equals("y")) {
                tv_group_uploaded.setVisibility(View.VISIBLE);
            } else {
                tv_group_uploaded.setVisibility(View.INVISIBLE);
            }
            // Layout params are present because the row was inflated with the parent as root. The
            // height is fixed at 66dp, converted to pixels.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = getDpToPixel(66);
            convertView.setLayoutParams(params);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position ;
        }

        @Override
        public Object getItem(int position) {
            return listViewItemList.get(position) ;
        }

        /**
         * Replaces the contents with a copy; the caller must still attach the adapter for the rows
         * to appear.
         */
        public void addAllItem(ArrayList<ItemGroupInfo> list) {
            listViewItemList.clear();
            listViewItemList.addAll(list);
        }
    }

    /**
     * A plain holder that pairs a drawable with a text and has no other behavior.
     */
    public class SelectGroupListViewItem  {
        private Drawable icon;
        private String text;

        public void setIcon(Drawable icon) {
            this.icon = icon ;
        }
        public void setText(String text) {
            this.text = text ;
        }

        public Drawable getIcon() {
            return this.icon ;
        }
        public String getText() {
            return this.text ;
        }
    }


    /**
     * One listener serves both popup buttons and picks the action by view ID: cancel closes the
     * popup, and complete saves.
     */
    private View.OnClickListener popupWindowOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    popupWindow.dismiss();
                    isPopupWindowShowing = false;
                    break;
                case R.id.btn_select_complete:
                    // With no eligible students there is nothing to send, so complete just closes
                    // the popup.
                    if(popupStudentList.size() > 0 )
                        requestSaveClassGroup();
                    else {
                        popupWindow.dismiss();
                        isPopupWindowShowing = false;
                    }
                    break;
            }
        }
    };

    /**
     * Builds a full-screen popup for one group. It lists each class student who is not in any
     * other group, and pre-checks those already in this group. The list and the flags are rebuilt
     * from the shared server data on each call, so edits that were not saved are discarded.
     */
    private void showSelectStudentPopup(int groupId) {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.dialog_upload_group_info, null, false);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Keeps the flag correct when the popup closes by a path other than the buttons.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isPopupWindowShowing = false;
            }
        });
        isPopupWindowShowing = true;
        // set title
        TextView tv_top_header_title = popupView.findViewById(R.id.tv_top_header_title);
        tv_top_header_title.setText(getString(R.string.upload_group_info_title));

        // set cancel image
        ImageButton btn_back = popupView.findViewById(R.id.btn_back);
        btn_back.setImageDrawable(this.getDrawable(R.drawable.btn_topbar_cancel));
        btn_back.setOnClickListener(popupWindowOnClickListener);

        // set select complete button
        ImageButton btn_select_complete = popupView.findViewById(R.id.btn_select_complete);
        btn_select_complete.setVisibility(View.VISIBLE);
        btn_select_complete.setOnClickListener(popupWindowOnClickListener);

        // set group nmae
        TextView tv_group_name = popupView.findViewById(R.id.tv_group_name);
        tv_group_name.setText("Group " + groupId);

        // set student listView
        CheckableChoiceListViewAdapter checkableChoiceListViewAdapter = new CheckableChoiceListViewAdapter();
        ListView students_list = popupView.findViewById(R.id.lv_students_list);
        // Flips the stored flag for the tapped position. The save request reads this flag, so it
        // is the value that counts.
        students_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id){
                // value toggle
                Boolean value = popupCheckedValue.get(position);
                popupCheckedValue.set(position, !value);
            }
        } ) ;

        boolean isStudentExistInOtherGroup = false;
        ItemGroupInfo itemGroupInfo;
        ArrayList<ItemGroupStudentInfo> allStudentListInSelectedGroup = new ArrayList<>();
        popupStudentList.clear();
        popupCheckedValue.clear();

        // gather students that are not in any other group than groupId
        for(ItemClassStudentInfo itemClassStudentInfo : allStdInfo) {
            // Example: students 1, 2 and 3, with group 1 = [1] and group 2 = [2]. Editing group 1
            // lists student 1 as checked and student 3 as unchecked, and leaves out student 2
            // because it belongs to group 2.
            int stdId  = itemClassStudentInfo.getStdId();
            allStudentListInSelectedGroup.clear();
            isStudentExistInOtherGroup = false;

            for(int i=0; i < allGroupInfo.size(); i++) {
                itemGroupInfo = allGroupInfo.get(i);
                Log.d(TAG, "itemGroupInfo of AllGroup=>" + itemGroupInfo.getGroupId());
                // The edited group's own members are saved for the membership check below and are
                // not treated as belonging to another group.
                if (itemGroupInfo.getGroupId() == groupId) {
                    allStudentListInSelectedGroup.clear();
                    allStudentListInSelectedGroup.addAll(itemGroupInfo.getGroupStdInfo());
                    Log.d(TAG, "itemGroupInfo.getGroupId().intValue() == groupIndex continue=>" + itemGroupInfo.getGroupId());
                    continue;
                }
                Log.d(TAG, "Chek start stdid=>" + stdId);
                for(ItemGroupStudentInfo groupStudent : itemGroupInfo.getGroupStdInfo() ) {
                    if(groupStudent.getStdId() == stdId) {
                        Log.d(TAG, "itemGroupInfo..exist stdid=>" + itemGroupInfo.getGroupId() + ":"+stdId);
                        isStudentExistInOtherGroup = true; // this student exist in other group
                        break;
                    }
                }
                // The first other group found with this student is enough to exclude them, so the
                // scan stops there.
                if (isStudentExistInOtherGroup)
                    break;
            }
            // The edited group's members are only needed for a student who is not excluded. A
            // student whose group was not reached because the scan stopped early is already
            // excluded.
            if(!isStudentExistInOtherGroup) {
                boolean isStudentExistInThisGroup = false;
                // checked this group's student list and existence
                for(int i=0; i < allStudentListInSelectedGroup.size(); i++){
                    if(allStudentListInSelectedGroup.get(i).getStdId() == stdId) {
                        isStudentExistInThisGroup = true;
                        break;
                    }
                }
                Log.d(TAG, "popupStudentList..add stdid=>" + itemClassStudentInfo.getName() + ":" + itemClassStudentInfo.getStdId());
                // The flag and the student are added together, which keeps the two parallel lists
                // the same length and order.
                popupCheckedValue.add(isStudentExistInThisGroup);
                popupStudentList.add(itemClassStudentInfo);
            }
        }

        checkableChoiceListViewAdapter.addAllItem(popupStudentList);
        students_list.setAdapter(checkableChoiceListViewAdapter);

        popupWindow.showAtLocation(popupView, Gravity.CENTER,0,0);
        // The popup is shown before this alert, so the alert appears over it; its button then
        // closes the popup.
        if(popupStudentList.size() == 0) {
            showNoStudents();
        }
    }

    /**
     * Non-cancelable notice that no students are available; confirming it also closes the member
     * popup underneath.
     */
    private void showNoStudents() {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(context);
        alert_confirm.setCancelable(false);
        alert_confirm.setMessage(context.getString(R.string.upload_group_no_students_avaliable));
        alert_confirm.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popupWindow.dismiss();
                        isPopupWindowShowing = false;
                    }
                });
        AlertDialog alert = alert_confirm.create();
        Window window = alert.getWindow();
        window.setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
        alert.show();
    }

    /**
     * Rows are backed by popupStudentList, and each row's checked state comes from
     * popupCheckedValue at the same position.
     */
    public class CheckableChoiceListViewAdapter extends BaseAdapter {

        private ArrayList<ItemClassStudentInfo> listViewItemList = new ArrayList<ItemClassStudentInfo>();

        @Override
        public int getCount() {
            return listViewItemList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Context context = parent.getContext();

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_checkbox_list, parent, false);
            }

            // 화면에 표시될 View(Layout이 inflate된)으로부터 위젯에 대한 참조 획득
            final ImageView iconImageView = convertView.findViewById(R.id.imageView1);
            iconImageView.setClipToOutline(true);
            TextView descTextView = convertView.findViewById(R.id.textView1);
            CheckBox checkBox = convertView.findViewById(R.id.checkBox1);
            // Data Set(listViewItemList)에서 position에 위치한 데이터 참조 획득
            final ItemClassStudentInfo listViewItem = listViewItemList.get(position);
            // The flag is read by position, which relies on the adapter list and popupCheckedValue
            // having been filled in the same order.
            final Boolean isChecked = popupCheckedValue.get(position);

            ListView parentListView = (ListView) parent;
            // Setting the ListView's checked state on every bind keeps recycled rows in step with
            // the stored flags, so a reused row does not show the previous student's state.
            parentListView.setItemChecked(position, isChecked);

            // 아이템 내 각 위젯에 데이터 반영
            Glide.with(context)
                    .load(listViewItem.getStdPhoto())
                    .into(iconImageView);
            // The photo is loaded by Glide from the student's photo value, and the name is set
            // directly.
            descTextView.setText(listViewItem.getName());
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = getDpToPixel(66);
            convertView.setLayoutParams(params);

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position ;
        }

        @Override
        public Object getItem(int position) {
            return listViewItemList.get(position) ;
        }

        public void addItem(Drawable icon, String text) {
        }

        public void addAllItem(ArrayList<ItemClassStudentInfo> list) {
            listViewItemList.clear();
            listViewItemList.addAll(list);
        }
    }

    /**
     * Rounds dp to the nearest pixel. Example: 66dp at density 2.75 gives 181.5 + 0.5 = 182.0,
     * which truncates to 182; at density 1.5 it gives 99.5, which truncates to 99.
     */
    private int getDpToPixel(int sizeInDp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (sizeInDp * scale + 0.5f);
    }

    /**
     * Creates a new dialog on each call and replaces the stored one; the transparent window
     * background leaves only the dialog's own view visible.
     */
    private void showProgressCircle(String message) {
        progressDialog = new ProgressDialog(UploadSelectGroupActivity.this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }


    /**
     * The null check lets the response callbacks call this safely even when no progress dialog was
     * ever created.
     */
    private void dismissProgressCircle() {
        if (progressDialog!=null) progressDialog.dismiss();
    }

    /**
     * Sends the full membership decision for the edited group. The member list has one entry for
     * each student listed in the popup, in list order.
     */
    private void requestSaveClassGroup(){
        int group_num = selectedEditGroupId;
        ArrayList<GroupMemberData> group_members = new ArrayList<>();
        String save_type = "ADD";
        for(int i=0;i<popupStudentList.size();i++){
            int student_id = popupStudentList.get(i).getStdId();
            Boolean isSelected = popupCheckedValue.get(i);
            // Every listed student is sent: checked students as ADD and unchecked as DEL. In the
            // earlier example, leaving the defaults sends student 1 as ADD and student 3 as DEL.
            if(isSelected) save_type = "ADD";
            else save_type = "DEL";
            group_members.add(new GroupMemberData(student_id,save_type));
        }
        // The group number is the edit row's position plus one, recorded when the edit button was
        // tapped.
        ReqSaveClassGroup saveClassGroup = new ReqSaveClassGroup(paramItemClass,group_num,group_members);
        JsonObject jsonObject = saveClassGroup.makeJsonObject();
        Call<ResSaveClassGroup> call = ClientREST.getClient().create(BrabezoREST.class).saveClassGroup(Config.getInstance(this).getLastToken(),
                Const.JWT_X_AUDIENCE,
                jsonObject);
        call.enqueue(new Callback<ResSaveClassGroup>() {
            @Override
            public void onResponse(Call<ResSaveClassGroup> call, Response<ResSaveClassGroup> response) {
                dismissProgressCircle();
                ResSaveClassGroup res = response.body();
                if (res != null) {
                    // On success, the popup closes and the groups are fetched again, so the member
                    // counts and the shared lists match the server.
                    if (res.result.toUpperCase().equals("OK")) {
                        App.lastServerTime = res.data.getServerTime();
                        popupWindow.dismiss();
                        isPopupWindowShowing = false;
                        requestGetClassGroup();
                    } else {
                        // The popup stays open on a rejected save, so the user can change the
                        // selection and try again.
                        showToast("Failed\n" + res.msg);
                    }
                } else {
                    showToast("Failed");
                }
            }

            @Override
            public void onFailure(Call<ResSaveClassGroup> call, Throwable t) {
                // A network failure also leaves the popup open, with the current checks kept.
                showToast(getString(R.string.class_story_upload_fail));
            }
        });

    }

    /**
     * Skipped while the activity is finishing, because network callbacks can arrive after the
     * screen has started to close.
     */
    public void showToast(String msg) {
        if (!isFinishing()) {
            ToastDialog toastDialog = new ToastDialog(UploadSelectGroupActivity.this, R.style.TransparentProgressDialog);
            toastDialog.setMessage(msg);
            toastDialog.show();
        }
    }
}
