/*
 * Shows the classes for the brand and branch chosen in step 1, split into a "today" tab and an
 * "other" tab, and lets the user pick one before moving to the next upload screen. onCreate reads
 * the extras, wires the list and tabs, and calls requestGetClass, which sends an asynchronous
 * Retrofit request. On an "OK" response, makeClassList filters the classes by brand and branch id
 * into todayClassList and otherClassList. enableTabIndex redraws the list for the current tab and
 * clears the selection, so selectedIndex refers to the list on screen. Continue opens
 * UploadSelectGroupActivity for video or UploadImageActivity for images; a RESULT_OK from either
 * is passed back and closes this screen.
 */
package com.brabezo.ctp.ctp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.network.request.ReqGetClass;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dto.ResGetClass;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemLibraryDataBranch;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadStep2Activity extends AppCompatActivity implements Button.OnClickListener {
    private final static String TAG = UploadStep2Activity.class.getSimpleName();

    private String                      paramBrand;
    private ItemLibraryDataBranch   paramBranchItem;
    private boolean                 paramIsVideo;

    private Button todayClassTab;
    private Button otherClassesTab;
    private ListView listView;
    private ArrayAdapter adapter;
    private TextView tv_empty_list;
    private Context context;
    /**
     * A value of 0 selects the today tab; 1 selects the other tab.
     */
    private int tabMenuIndex = 0;
    private ArrayList<ItemClass> todayClassList = new ArrayList();
    private ArrayList<ItemClass> otherClassList = new ArrayList();
    /**
     * Holds every class from the response before it is filtered into the two tab lists.
     */
    private ArrayList<ItemClass> allClassInfoList = new ArrayList();
    /**
     * This is a position in the list of the tab now shown; -1 means no row is selected.
     */
    private int selectedIndex = -1;
    private Button btnContinue;

    private ProgressDialog progressDialog;

    private final static int REQUEST_UPLOAD = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_step2);
        Intent intent = getIntent();
        paramBrand = intent.getStringExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRAND_INFO");
        paramBranchItem = (ItemLibraryDataBranch) intent.getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRANCH_INFO");
        // If the extra is missing, the screen defaults to the video path.
        paramIsVideo = intent.getBooleanExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_IS_VIDEO", true);

        Log.d(TAG, "paramBrand : " + paramBrand);
        // paramBranchItem must be non-null; it is dereferenced here and again in makeClassList.
        Log.d(TAG, "paramBranch : " + paramBranchItem.getBranch());

        context = this;

        listView = findViewById(R.id.lv_class_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d(TAG, "Last Select Index:" + position);
                // Rows are added in the same order as the backing list of the shown tab, so the
                // position indexes todayClassList or otherClassList directly.
                selectedIndex = position;
                btnContinue.setEnabled(true);
            }
        });
        tv_empty_list = findViewById(R.id.tv_empty_list);

        ImageButton imgbackId;
        imgbackId = findViewById(R.id.btn_back);
        imgbackId.setOnClickListener(new View.OnClickListener() {//작성한 Listner 등록
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(paramIsVideo) {
                    intent = new Intent(getApplicationContext(), UploadSelectGroupActivity.class);

                } else {
                    intent = new Intent(getApplicationContext(), UploadImageActivity.class);
                }

                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRAND_INFO", paramBrand);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRANCH_INFO", paramBranchItem);
                // The class is taken from the list of whichever tab is shown. selectedIndex is
                // valid here because Continue is enabled only by a row click, and any tab switch
                // disables it again.
                if(tabMenuIndex == 0) {
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_CLASS_INFO", todayClassList.get(selectedIndex));
                } else {
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_CLASS_INFO", otherClassList.get(selectedIndex));
                }

                startActivityForResult(intent, REQUEST_UPLOAD);

            }
        });

        todayClassTab = findViewById(R.id.btn_tab_today_class);
        otherClassesTab = findViewById(R.id.btn_tab_other_classes);

        todayClassTab.setOnClickListener(this);
        otherClassesTab.setOnClickListener(this);

        // Until the response arrives, the today tab is drawn empty, with the empty-list label
        // visible.
        enableTabIndex(0);
        requestGetClass();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode);
        if(requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void requestGetClass() {
        // The request carries the server time and user type from the library data. The server time
        // returned in the reply is stored in App.lastServerTime.
        String srvtime = App.curLibraryData.getServerTime();
        String userType = App.curLibraryData.getUserType();
        JsonObject jsonObject = new ReqGetClass(srvtime, userType).makeJsonObject();
        Call<ResGetClass> call = ClientREST.getClient().create(BrabezoREST.class).getClass(Config.getInstance(this).getLastToken(),
                Const.JWT_X_AUDIENCE, jsonObject);
        call.enqueue(new Callback<ResGetClass>() {
            @Override
            public void onResponse(Call<ResGetClass> call, Response<ResGetClass> response) {
                // dismissProgressCircle does nothing while progressDialog is null.
                dismissProgressCircle();
                ResGetClass rgc = response.body();
                // The result is compared to "OK" ignoring case. A null body or any other result
                // leaves both lists empty and shows no message.
                if(rgc != null && rgc.result.toUpperCase().equals("OK")) {
                    App.lastServerTime = rgc.data.getSrvTime();

                    allClassInfoList.addAll(rgc.data.getClsInfo());
                    makeClassList();
                }
            }

            @Override
            public void onFailure(Call<ResGetClass> call, Throwable t) {
                dismissProgressCircle();
                showToast(getString(R.string.get_info_failed));
            }
        });
    }


    private void makeClassList() {
        Iterator allIterator =  allClassInfoList.iterator();
        while (allIterator.hasNext()) {
            ItemClass classVO = (ItemClass) allIterator.next();
            // Only an isToday value of exactly "Y" goes to the today tab; any other value goes to
            // the other tab. In both cases the brand must equal paramBrand and the branch id must
            // match by ==.
            if (classVO.getIsToday().equals("Y")) {
                if(paramBrand.equals(classVO.getBrand()) && paramBranchItem.getBranchId() == classVO.getBrchId()) {
                    todayClassList.add(classVO);
                }
            } else {
                if(paramBrand.equals(classVO.getBrand()) && paramBranchItem.getBranchId() == classVO.getBrchId()) {
                    otherClassList.add(classVO);
                }
            }
        }

        // Redraws whichever tab is current, so a tab chosen before the response arrived also shows
        // its classes.
        enableTabIndex(tabMenuIndex);
    }

    private int getDpToPixel(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to nearest. For example, 2 dp at density 2.625 gives
        // 5.25 + 0.5 = 5.75, which truncates to 5 px.
        return (int) ((float) dp * density + 0.5F);
    }


    @Override
    public void onClick(View view) {
        // Clicking the tab that is already active only logs, so the current row selection is kept.
        switch(view.getId()){
            case R.id.btn_tab_today_class:
                if(tabMenuIndex == 0){
                    Log.d(TAG, "Same Tab is Today Class!!");
                }else{
                    tabMenuIndex = 0;
                    enableTabIndex(tabMenuIndex);
                }
                break;
            case R.id.btn_tab_other_classes:
                if(tabMenuIndex == 1){
                    Log.d(TAG, "Same Tab is Other Class!!");
                }else{
                    tabMenuIndex = 1;
                    enableTabIndex(tabMenuIndex);
                }
                break;
        }
    }

    /**
     * Marks the active tab with a 2 dp bottom margin and clears the margin on the other tab. It
     * then lists that tab's classes as "name / date start", for example "Art / 2020-01-01 10:00".
     * A new adapter is set each time, the selection is reset, and Continue is disabled.
     */
    public void enableTabIndex(int position) {
        ArrayList<String> list = new ArrayList<>();

        ViewGroup.MarginLayoutParams params;
        if (position == 0) {
            params = (ViewGroup.MarginLayoutParams) todayClassTab.getLayoutParams();
            params.setMargins(0, 0, 0, getDpToPixel(2));
            todayClassTab.setLayoutParams(params);

            params = (ViewGroup.MarginLayoutParams) otherClassesTab.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            otherClassesTab.setLayoutParams(params);

            for (int i = 0; i < todayClassList.size(); i++ ) {
                ItemClass classVO = todayClassList.get(i);
                list.add(classVO.getClassName() + " / " + classVO.getClassDate() + " " + classVO.getClassStartTime()  );
            }

            // The empty-list label is shown only when the chosen tab has no classes.
            if (todayClassList.size() == 0) {
                tv_empty_list.setVisibility(View.VISIBLE);
            } else {
                tv_empty_list.setVisibility(View.INVISIBLE);
            }

        } else {
            params = (ViewGroup.MarginLayoutParams) otherClassesTab.getLayoutParams();
            params.setMargins(0, 0, 0, getDpToPixel(2));
            otherClassesTab.setLayoutParams(params);

            params = (ViewGroup.MarginLayoutParams) todayClassTab.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            todayClassTab.setLayoutParams(params);

            for (int i = 0; i < otherClassList.size(); i++) {
                ItemClass classVO = otherClassList.get(i);
                list.add(classVO.getClassName() + " / " + classVO.getClassDate() + " " + classVO.getClassStartTime()  );
            }

            if (otherClassList.size() == 0) {
                tv_empty_list.setVisibility(View.VISIBLE);
            } else {
                tv_empty_list.setVisibility(View.INVISIBLE);
            }
        }
        selectedIndex = -1;

        btnContinue.setEnabled(false);

        this.adapter = new ArrayAdapter(this, R.layout.item_single_choice_radio, list);
        listView.setAdapter(adapter);
    }

    /**
     * Creates a new dialog each call, with a transparent window background, and keeps it in
     * progressDialog so dismissProgressCircle can close it.
     */
    private void showProgressCircle(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    private void dismissProgressCircle(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg){
        // Skips the toast while the activity is finishing, for example when a network failure
        // arrives after the user has left.
        if(!isFinishing()){
            ToastDialog toast = new ToastDialog(this, R.style.TransparentProgressDialog);
            toast.setMessage(msg);
            toast.show();
        }
    }
}
