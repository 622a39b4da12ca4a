/*
 * Lets the user pick a brand, a branch of that brand and, for one brand, an upload type, then
 * passes these choices to UploadStep2Activity. onCreate reads the brand and branch lists from
 * App.curLibraryData, preselects the first brand and fills branchItemListByBrand. A single
 * showSelectDialog serves all three pickers, and popupMode tells its click handler which selection
 * to update. Continue stays disabled until a branch is picked, and every brand change clears the
 * branch choice. When the next step returns RESULT_OK, this activity passes RESULT_OK back and
 * closes.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.dialog.OneButtonDialog;
import com.brabezo.ctp.item.ItemBrand;
import com.brabezo.ctp.item.ItemLibraryDataBranch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadStep1Activity extends AppCompatActivity {

    private final String TAG = UploadStep1Activity.class.getSimpleName();

    private String currentBranchName;
    private String currentBrand;

    private List<ItemBrand>             allBrandList;
    private List<ItemLibraryDataBranch> allBranchDataList;

    private Button ibBrand;
    private Button ibBranch;
    private Button ibType;
    private Button btnContinue;

    /**
     * The value of popupMode decides which stored index showSelectDialog checks and which button
     * and field its click handler updates.
     */
    private final int POPUP_MODE_BRAND          = 0;
    private final int POPUP_MODE_BRANCH        = 1;
    private final int POPUP_MODE_IG_TYPE   = 2;

    private int popupMode                     = POPUP_MODE_BRAND;

    private final static int REQUEST_UPLOAD = 10;

    private final int IG_MENU_CTP        = 0;
    private final int IG_MENU_ClASS_STORY     = 1;

    /**
     * A value of -1 means nothing is chosen. curBrandIndex indexes brandList, which is built in
     * the same order as allBrandList.
     */
    private int curBrandIndex                 = -1;
    private int curBranchNameIndex                = -1;
    private int curTypeIndex            = IG_MENU_CTP;
    private LinearLayout llType;

    private ArrayList<String>             brandList               = new ArrayList<>();
    /**
     * branchItemListByBrand and branchNameList are kept parallel: name i is the branch of item i.
     * This lets a dialog index map straight to selectBranchItem.
     */
    private ArrayList<ItemLibraryDataBranch>  branchItemListByBrand   = new ArrayList<>();
    private ArrayList<String>         branchNameList              = new ArrayList<>();
    /**
     * The positions here match IG_MENU_CTP (0) and IG_MENU_ClASS_STORY (1), so curTypeIndex
     * indexes this list directly.
     */
    ArrayList<String>  igTypes         = new ArrayList<>(Arrays.asList("CTP", "Class Story"));

    private       ItemLibraryDataBranch selectBranchItem   = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_step1);

        // App.curBranchItem and App.curLibraryData must be set before this activity starts.
        // currentBrand is used later only to decide whether the type row is shown at start.
        currentBrand = App.curBranchItem.getBrand();
        currentBranchName = App.curBranchItem.getBranchName();
        Log.d(TAG, "currentBrand : " + currentBrand);
        Log.d(TAG, "currentBranchName : " + currentBranchName);


        allBrandList = App.curLibraryData.getBrandInfo();
        allBranchDataList = App.curLibraryData.getBranchInfo();

        // If either list is null or empty, a dialog that finishes the activity is shown, and the
        // method returns before any button gets a listener.
        if(allBrandList == null || allBranchDataList == null || allBrandList.size() == 0 || allBranchDataList.size() == 0 ) {
            showFinishingDialog(getString(R.string.alert_no_branch_info));
            return ;
        }

        for(int i = 0; i < allBrandList.size(); i++) {
            ItemBrand itemBrand = allBrandList.get(i);
            brandList.add(itemBrand.getBrand());
        }

        ImageButton imgback = findViewById(R.id.btn_back);
        imgback.setOnClickListener((view) -> finish());

        ibBrand = findViewById(R.id.btn_select_brand);
        ibBrand.setOnClickListener((view) -> {
            popupMode = POPUP_MODE_BRAND;
            showSelectDialog(brandList);
        });

        ibBranch = findViewById(R.id.btn_select_branch);
        ibBranch.setOnClickListener((view) -> {
            popupMode = POPUP_MODE_BRANCH;

            // The names are rebuilt from branchItemListByBrand on every open so the dialog
            // positions match the items. If the brand has no branches, the dialog list is empty
            // and Continue stays disabled.
            branchNameList.clear();
            for(int  i = 0; i < branchItemListByBrand.size(); i++) {
                ItemLibraryDataBranch libraryDataBranch = branchItemListByBrand.get(i);
                branchNameList.add(libraryDataBranch.getBranch());
            }
            showSelectDialog(branchNameList);
        });

        btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "CTP" type means a video upload; "Class Story" means an image upload. While
                // the type row is hidden, curTypeIndex is CTP.
                boolean isVideo = curTypeIndex == IG_MENU_CTP;
                goNextUploadStep(isVideo);
            }
        });


        llType = findViewById(R.id.ll_type_upload_step1);
        ibType = findViewById(R.id.btn_select_type);
        ibType.setText(igTypes.get(curTypeIndex));

        // At start, the type row follows the brand of App.curBranchItem, not the brand preselected
        // below. Picking a brand in the dialog re-evaluates it.
        if(currentBrand.toLowerCase().equals(Const.BRAND_I_GARTEN)) {
            showTypeSelectButton();
        }

        curBrandIndex = -1;
        curBranchNameIndex = -1;
        // At this point the list is known to be non-empty because of the earlier check. The first
        // brand is preselected but no branch is, so Continue stays disabled.
        if (allBrandList.size() > 0) {
            curBrandIndex = 0;
            ItemBrand itemBrand = allBrandList.get(0);
            ibBrand.setText(itemBrand.getBrand());
            dispatchBranchNameList(itemBrand.getBrand());
        }

    }

    /**
     * This needs curBrandIndex >= 0 and a non-null selectBranchItem. Continue is enabled only
     * after a branch pick, which sets the branch, and a brand is preselected in onCreate.
     * UploadStep2Activity reads the branch back with getSerializableExtra.
     */
    private void goNextUploadStep(boolean isVideo) {
        Intent intent = new Intent(getApplicationContext(), UploadStep2Activity.class);
        intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRAND_INFO", brandList.get(curBrandIndex));
        intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRANCH_INFO", selectBranchItem);
        intent.putExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_IS_VIDEO", isVideo);

        startActivityForResult(intent, REQUEST_UPLOAD);
    }

    private void selectBrandName(String brand) {
        ibBrand.setText(brand);

        dispatchBranchNameList(brand);
    }

    /**
     * Resets the branch selection and disables Continue, then keeps the branches whose brand
     * equals the given brand exactly (case-sensitive). branchNameList is only cleared here; the
     * branch button's listener refills it.
     */
    private void dispatchBranchNameList(String brand) {
        ibBranch.setText("");
        selectBranchItem = null;
        curBranchNameIndex = -1;

        branchNameList.clear();
        branchItemListByBrand.clear();

        btnContinue.setEnabled(false);

        for(ItemLibraryDataBranch itemLibraryDataBranch : allBranchDataList) {
            if(brand.equals(itemLibraryDataBranch.getBrand())) {
                branchItemListByBrand.add(itemLibraryDataBranch);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode);
        // A completed upload further down the chain closes each step in turn, returning RESULT_OK
        // to whoever started this screen.
        if(requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Both the Ok button and any other dismissal, such as Back, finish the activity.
     */
    private void showFinishingDialog(String message) {
        OneButtonDialog oneButtonDialog = new OneButtonDialog(this, R.style.TransparentProgressDialog);
        oneButtonDialog.setMessage(message);
        oneButtonDialog.setConfirmButton("Ok", (v) -> {
            UploadStep1Activity.this.finish();
        });

        oneButtonDialog.setOnDismissListener((dialogInterface) -> {
            UploadStep1Activity.this.finish();
        });


        oneButtonDialog.show();
    }

    private void showSelectDialog(ArrayList<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_single_choice_radio_right, list);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        getLayoutInflater();


        // The stored index marks the checked row; -1 leaves no row checked, as for the branch
        // picker before a branch is chosen.
        int select = popupMode == POPUP_MODE_BRAND      ? curBrandIndex :
                    popupMode == POPUP_MODE_BRANCH    ? curBranchNameIndex :
                    popupMode == POPUP_MODE_IG_TYPE ? curTypeIndex : -1;
        dialog.setSingleChoiceItems(adapter, select, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a brand, even the same one again, goes through dispatchBranchNameList,
                // so the branch choice is cleared and must be made again.
                if(popupMode == POPUP_MODE_BRAND) {
                    ibBrand.setText(brandList.get(which));
                    curBrandIndex = which;
                    // Shows the type row only for the brand named "i-garten" in any letter case.
                    // Hiding the row sets the type back to CTP.
                    if(brandList.get(curBrandIndex).toLowerCase().equals(Const.BRAND_I_GARTEN)) {
                        showTypeSelectButton();
                    } else {
                        hideTypeSelectButton();
                    }
                    dispatchBranchNameList(brandList.get(which));
                } else if(popupMode == POPUP_MODE_BRANCH) {
                    ibBranch.setText(branchNameList.get(which));
                    curBranchNameIndex = which;
                    selectBranchItem = branchItemListByBrand.get(which);

                    // A branch pick is the only place Continue is enabled.
                    btnContinue.setEnabled(true);
                } else if(popupMode == POPUP_MODE_IG_TYPE) {
                    ibType.setText(igTypes.get(which));
                    curTypeIndex = which;
                }

                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = dialog.create();
        // The dialog's window exists once create() has run, so the rounded white background can be
        // set before show().
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
        alertDialog.show();
    }

    /**
     * The click listener is set again each time the row is shown; setting it replaces the previous
     * one.
     */
    private void showTypeSelectButton() {
        llType.setVisibility(View.VISIBLE);
        ibType.setOnClickListener((view) -> {
            popupMode = POPUP_MODE_IG_TYPE;
            showSelectDialog(igTypes);
        });
    }

    private void hideTypeSelectButton() {
        llType.setVisibility(View.GONE);
        curTypeIndex = IG_MENU_CTP;
        ibType.setText(igTypes.get(curTypeIndex));
    }
}
