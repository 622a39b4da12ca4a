/*
 * Lets the user narrow a library list by picking, in a fixed chain, a brand, branch, semester,
 * level, class and class date, then returns the chosen date to the calling activity as a result.
 * Brands and all branches come from App.curLibraryData, and each lower list is fetched from the
 * server by requestGetSearchOptions once the level above it is picked. Every selection button
 * opens showSelectDialog, whose pick is routed through popupMode to one of the set* methods. A
 * setter given a new index clears and refetches the list below it and resets every lower level to
 * -1, so a change at one level never leaves a stale choice below it.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.model.LibraryFilterItem;
import com.brabezo.ctp.ctp.network.request.ReqGetSearchOptions;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dto.ResGetSearchOptions;
import com.brabezo.ctp.item.ItemBrand;
import com.brabezo.ctp.item.ItemLibraryDataBranch;
import com.brabezo.ctp.item.ItemSearch;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener only for the six selection buttons; back, reset and apply use
 * their own anonymous listeners.
 */
public class LibraryFilterActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private Button btnBrand, btnBranch, btnSemester, btnLevel, btnClass, btnClassDate;
    /**
     * May be null; onCreate and the brand case in onClick both check for that before reading it.
     */
    private List<ItemBrand> brandList;
    private ProgressDialog progressDialog;

    /**
     * Values stored in popupMode so the shared single-choice listener in showSelectDialog knows
     * which setter the picked row belongs to.
     */
    private final int POPUP_MODE_BRAND = 0;
    private final int POPUP_MODE_BRANCH = 1;
    private final int POPUP_MODE_SEMESTER = 2;
    private final int POPUP_MODE_LEVEL = 3;
    private final int POPUP_MODE_CLASS = 4;
    private final int POPUP_MODE_CLASS_DATE = 5;

    private int popupMode = 0;

    /**
     * Selected row in each list, or -1 for none. setBrand only acts when the index differs from
     * this one, so starting at -1 lets the first setBrand(0) in onCreate take effect.
     */
    private int curBrandIndex = -1;
    private int curBranchIndex = -1;
    private int curSemesterIndex = -1;
    private int curLevelIndex = -1;
    private int curClassIndex = -1;
    private int curClassDateIndex = -1;

    /**
     * Option lists for the levels below brand. branchList is filtered locally from
     * App.curLibraryData; the others are filled by requestGetSearchOptions callbacks and cleared
     * whenever the level above them changes.
     */
    private ArrayList<ItemLibraryDataBranch> branchList = new ArrayList<>();
    private ArrayList<ItemSearch> semesterList = new ArrayList<>();
    private ArrayList<ItemSearch> levelList = new ArrayList<>();
    private ArrayList<ItemSearch> classList = new ArrayList<>();
    private ArrayList<ItemSearch> classDateList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_filter);
        mContext = LibraryFilterActivity.this;
        // Brand choices come from library data already loaded into App; only the levels below
        // branch are fetched from the server.
        brandList = App.curLibraryData.getBrandInfo();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle(R.string.filter_turn_off_msg);
                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns the launching intent, with its original extras, as the result;
                        // FILTER_APPLY false tells the caller to drop the filter.
                        Intent mIntent = getIntent();
                        mIntent.putExtra("FILTER_APPLY", false);
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    }
                });
                alertDialog.setNegativeButton(R.string.no, null);
                AlertDialog popupDialog = alertDialog.create();
                popupDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
                popupDialog.show();
            }
        });

        findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the class date is tested, because a date can only be picked after a class,
                // and any change higher up resets every lower level to -1, so a date index above
                // -1 means every earlier level is set too. Otherwise the first unset level from
                // the top is named in a toast.
                if (curClassDateIndex > -1) {
                    LibraryFilterItem libraryFilterItem = new LibraryFilterItem(brandList.get(curBrandIndex).getBrand(),
                            branchList.get(curBranchIndex).getBranchId(),
                            semesterList.get(curSemesterIndex).getCodeId(),
                            levelList.get(curLevelIndex).getCodeId(),
                            classList.get(curClassIndex).getCodeId(),
                            classDateList.get(curClassDateIndex).getCodeId());

                    // The caller receives only the date's display value with a fixed time suffix
                    // appended, e.g. a code value X becomes "X 00:00:00.001".
                    String tmpDate = classDateList.get(curClassDateIndex).getCodeValue() + " 00:00:00.001";

                    Intent mIntent = getIntent();
                    mIntent.putExtra("FILTER_APPLY", true);
                    mIntent.putExtra("FILTER_DATA", tmpDate);
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                } else if (curBranchIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_branch_item)));
                } else if (curSemesterIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_semester_item)));
                } else if (curLevelIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_level_item)));
                } else if (curClassIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_class_item)));
                } else if (curClassDateIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_class_date_item)));
                }
            }
        });

        btnBrand = findViewById(R.id.btn_select_brand);
        btnBrand.setOnClickListener(this);
        btnBranch = findViewById(R.id.btn_select_branch);
        btnBranch.setOnClickListener(this);
        btnSemester = findViewById(R.id.btn_select_semester);
        btnSemester.setOnClickListener(this);
        btnLevel = findViewById(R.id.btn_select_level);
        btnLevel.setOnClickListener(this);
        btnClass = findViewById(R.id.btn_select_class);
        btnClass.setOnClickListener(this);
        btnClassDate = findViewById(R.id.btn_select_class_date);
        btnClassDate.setOnClickListener(this);

        //기본값을 첫번째 브랜드로 설정
        if (brandList != null && brandList.size() > 0) setBrand(0);
    }

    @Override
    public void onClick(View view) {
        // Labels are collected for the tapped button before any check, so the list is built even
        // when a toast is shown instead of the dialog.
        ArrayList<String> stringList = new ArrayList<>();
        switch (view.getId()) {
            case R.id.btn_select_brand:
                // The null check sits in the loop condition, so a null brand list gives an empty
                // dialog instead of an exception.
                for (int i = 0; brandList != null && i < brandList.size(); i++) {
                    stringList.add(brandList.get(i).getBrand());
                }
                showSelectDialog(POPUP_MODE_BRAND, stringList, curBrandIndex);
                break;
            case R.id.btn_select_branch:
                for (int i = 0; i < branchList.size(); i++) {
                    stringList.add(branchList.get(i).getBranch());
                }
                showSelectDialog(POPUP_MODE_BRANCH, stringList, curBranchIndex);
                break;
            case R.id.btn_select_semester:
                for (int i = 0; i < semesterList.size(); i++) {
                    stringList.add(semesterList.get(i).getCodeValue());
                }
                // A level's dialog opens only once the level above it is picked; its list may
                // still be empty if that level's request has not returned yet.
                if (curBranchIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_branch_item)));
                } else {
                    showSelectDialog(POPUP_MODE_SEMESTER, stringList, curSemesterIndex);
                }
                break;
            case R.id.btn_select_level:
                for (int i = 0; i < levelList.size(); i++) {
                    stringList.add(levelList.get(i).getCodeValue());
                }
                if (curSemesterIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_semester_item)));
                } else {
                    showSelectDialog(POPUP_MODE_LEVEL, stringList, curLevelIndex);
                }
                break;
            case R.id.btn_select_class:
                for (int i = 0; i < classList.size(); i++) {
                    stringList.add(classList.get(i).getCodeValue());
                }
                if (curLevelIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_level_item)));
                } else {
                    showSelectDialog(POPUP_MODE_CLASS, stringList, curClassIndex);
                }
                break;
            case R.id.btn_select_class_date:
                for (int i = 0; i < classDateList.size(); i++) {
                    stringList.add(classDateList.get(i).getCodeValue());
                }
                if (curClassIndex == -1) {
                    showToast(getString(R.string.filter_please_select_prefix, getString(R.string.filter_class_item)));
                } else {
                    showSelectDialog(POPUP_MODE_CLASS_DATE, stringList, curClassDateIndex);
                }
                break;
        }
    }

    /**
     * Picking a different brand rebuilds branchList by matching each branch's brand name against
     * the chosen brand, then clears the whole chain below through setBranch(-1). Picking the brand
     * already selected does nothing.
     */
    private void setBrand(int index) {
        if (curBrandIndex != index) {
            // Set before the loop, which reads curBrandIndex to find the brand name to match.
            curBrandIndex = index;
            btnBrand.setText(brandList.get(index).getBrand());
            branchList.clear();

            ArrayList<ItemLibraryDataBranch> brandTotalBranchList = new ArrayList<>(App.curLibraryData.getBranchInfo());
            for (int i = 0; i < brandTotalBranchList.size(); i++) {
                if (brandTotalBranchList.get(i).getBrand().equals(brandList.get(curBrandIndex).getBrand())) {
                    branchList.add(brandTotalBranchList.get(i));
                }
            }
            setBranch(-1);
        }
    }

    /**
     * With -1, shows the placeholder text and resets every level below. With a new index, fetches
     * semesters for that branch and resets the levels below; picking the current branch again
     * leaves everything as it was. curBranchIndex is written last in every case.
     */
    private void setBranch(int index) {
        if (index == -1) {
            btnBranch.setText(R.string.filter_select);
            setSemester(-1);
        } else {
            if (curBranchIndex != index) {
                btnBranch.setText(branchList.get(index).getBranch());
                semesterList.clear();
                // A semester query needs only the branch, so semesterId, levelId and classId go
                // out as 0, empty and 0; each lower level adds the ids of all levels picked above
                // it.
                requestGetSearchOptions("Semester", branchList.get(index).getBranchId(), 0, "", 0);
                setSemester(-1);
            }
        }
        curBranchIndex = index;
    }

    /**
     * Same pattern as setBranch one level down; the Level request carries the branch and the newly
     * picked semester.
     */
    private void setSemester(int index) {
        if (index == -1) {
            btnSemester.setText(R.string.filter_select);
            setLevel(-1);
        } else {
            if (curSemesterIndex != index) {
                btnSemester.setText(semesterList.get(index).getCodeValue());
                levelList.clear();
                // Semester code ids must be decimal integer strings, since Integer.parseInt throws
                // NumberFormatException otherwise. curBranchIndex is already set here because a
                // semester can only be picked after a branch.
                requestGetSearchOptions("Level", branchList.get(curBranchIndex).getBranchId(), Integer.parseInt(semesterList.get(index).getCodeId()), "", 0);
                setLevel(-1);
            }
        }
        curSemesterIndex = index;
    }

    private void setLevel(int index) {
        if (index == -1) {
            btnLevel.setText(R.string.filter_select);
            setClass(-1);
        } else {
            if (curLevelIndex != index) {
                btnLevel.setText(levelList.get(index).getCodeValue());
                classList.clear();
                // The level id is sent as the string it arrives in, while the semester id is
                // parsed to an int.
                requestGetSearchOptions("Class", branchList.get(curBranchIndex).getBranchId(), Integer.parseInt(semesterList.get(curSemesterIndex).getCodeId()), levelList.get(index).getCodeId(), 0);
                setClass(-1);
            }
        }
        curLevelIndex = index;
    }

    private void setClass(int index) {
        if (index == -1) {
            btnClass.setText(R.string.filter_select);
            setClassDate(-1);
        } else {
            if (curClassIndex != index) {
                btnClass.setText(classList.get(index).getCodeValue());
                classDateList.clear();
                // The "Journal" option type is the one whose response fills classDateList in the
                // callback; class code ids, like semester ones, are parsed as integers.
                requestGetSearchOptions("Journal", branchList.get(curBranchIndex).getBranchId(), Integer.parseInt(semesterList.get(curSemesterIndex).getCodeId()), levelList.get(curLevelIndex).getCodeId(), Integer.parseInt(classList.get(index).getCodeId()));
                setClassDate(-1);
            }
        }
        curClassIndex = index;
    }

    /**
     * Last level in the chain: it fetches nothing and resets nothing below, only updating the
     * button text and the index.
     */
    private void setClassDate(int index) {
        if (index == -1) {
            btnClassDate.setText(R.string.filter_select);
        } else {
            if (curClassDateIndex != index) {
                btnClassDate.setText(classDateList.get(index).getCodeValue());
            }
        }

        curClassDateIndex = index;
    }

    /*
        REQ : ReqGetSearchOptions
        RES : ResGetSearchOptions
     */
    private void requestGetSearchOptions(final String optionType, int branchId, int semesterId, String levelId, int classId) {
        // Fetches one level's options and appends them to the matching list; every caller clears
        // that list first, so a response fills an empty list. A progress dialog covers the wait
        // and is dismissed on both response and failure.
        showProgressCircle();

        // Server time and user type come from App.curLibraryData, and the id arguments scope the
        // query to the levels already picked.
        ReqGetSearchOptions reqSearchOptions = new ReqGetSearchOptions(
                App.curLibraryData.getServerTime(),
                App.curLibraryData.getUserType(),
                "SRC01",
                optionType,
                branchId,
                semesterId,
                levelId,
                classId);

        Retrofit retrofit = ClientREST.getClient();
        BrabezoREST cdmREST = retrofit.create(BrabezoREST.class);
        // The last stored token and Const.JWT_X_AUDIENCE are passed alongside the JSON body built
        // by the request object.
        Call<ResGetSearchOptions> call =
                cdmREST.getSearchOptions(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, reqSearchOptions.makeJsonObject());
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the lists and dialogs are touched there directly.
        call.enqueue(new Callback<ResGetSearchOptions>() {
            @Override
            public void onResponse(Call<ResGetSearchOptions> call, Response<ResGetSearchOptions> response) {
                dismissProgressCircle();
                ResGetSearchOptions responseBody = response.body();

                // The result is compared after upper-casing, so "ok" also passes. With no body or
                // any other result nothing is added and the target list stays empty, so the next
                // dialog for that level shows no rows.
                if (null != responseBody &&
                        responseBody.result.toUpperCase().equals("OK")) {

                    // Stores the server's time in App.lastServerTime on each successful response.
                    App.lastServerTime = responseBody.data.getSrvTime();

                    List<ItemSearch> tmpResponse = responseBody.data.getSearchInfo();

                    // optionType is first mapped to a number, and the number then picks the list;
                    // an unknown type stays -1 and adds nothing.
                    int type = -1;

                    switch (optionType) {
                        case "Semester":
                            type = 0;
                            break;
                        case "Level":
                            type = 1;
                            break;
                        case "Class":
                            type = 2;
                            break;
                        case "Journal":
                            type = 3;
                            break;
                    }
                    switch (type) {
                        case 0:
                            semesterList.addAll(tmpResponse);
                            break;
                        case 1:
                            levelList.addAll(tmpResponse);
                            break;
                        case 2:
                            classList.addAll(tmpResponse);
                            break;
                        case 3:
                            classDateList.addAll(tmpResponse);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetSearchOptions> call, Throwable t) {
                dismissProgressCircle();
            }
        });

    }

    /**
     * popupMode is a field read later by the item listener, so it holds the mode of the dialog
     * last opened. position preselects the current choice, and -1 shows no row checked. Picking a
     * row calls that mode's setter and then dismisses the dialog.
     */
    private void showSelectDialog(int mode, ArrayList<String> items, int position) {
        popupMode = mode;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.item_single_choice_radio_right, items);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setSingleChoiceItems(adapter, position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (popupMode) {
                    case POPUP_MODE_BRAND:
                        setBrand(which);
                        break;
                    case POPUP_MODE_BRANCH:
                        setBranch(which);
                        break;
                    case POPUP_MODE_SEMESTER:
                        setSemester(which);
                        break;
                    case POPUP_MODE_LEVEL:
                        setLevel(which);
                        break;
                    case POPUP_MODE_CLASS:
                        setClass(which);
                        break;
                    case POPUP_MODE_CLASS_DATE:
                        setClassDate(which);
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog popupDialog = alertDialog.create();
        if (popupDialog.getWindow() != null) {
            popupDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
        }
        popupDialog.show();
    }

    /**
     * Creates a new dialog on each call and keeps only the latest in progressDialog, which is the
     * one dismissProgressCircle closes.
     */
    private void showProgressCircle() {
        progressDialog = new ProgressDialog(this);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    private void dismissProgressCircle() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Skipped while the activity is finishing, since a dialog window needs a live activity.
        if (!isFinishing()) {
            ToastDialog toastDialog = new ToastDialog(this, R.style.TransparentProgressDialog);
            toastDialog.setMessage(msg);
            toastDialog.show();
        }
    }

}
