/*
 * Home screen that, on every resume, loads the signed-in user's data in the background and then
 * fills the navigation drawer and main buttons from it. callUserInfo starts AsyncUserInfo, whose
 * listener calls setUserInfo on success. setUserInfo puts the current branch in App.curBranchItem,
 * restores the one saved in Config where it matches, and lists the other branches in the drawer.
 * The branch choice is shared through App.curBranchItem and Config's last branch id, and
 * activateMainButtons must run after it changes because the OMR button depends on it. The OMR
 * button opens a bottom sheet whose two handlers set App.curTestType and open the matching list
 * screen.
 */
package com.brabezo.ctp.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brabezo.ctp.R;
import com.brabezo.ctp.async.AsyncListener;
import com.brabezo.ctp.async.AsyncUserInfo;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.databinding.ActivityMainBinding;
import com.brabezo.ctp.dialog.OneButtonDialog;
import com.brabezo.ctp.item.ItemBranch;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.activity.AchievementListActivity;
import com.brabezo.ctp.smartreader.activity.AdmissionListActivity;
import com.brabezo.ctp.smartreader.adapter.BranchExpandableListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends CommonActivity<ActivityMainBinding> implements View.OnClickListener {

    ActivityMainBinding binding;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Branches shown as drawer children: the user's full branch list minus the current branch. The
     * drawer's child click indexes into it, so it is rebuilt whenever the current branch changes.
     */
    List<ItemBranch> childBranchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding(R.layout.activity_main);
        binding = getBinding();

        binding.btnCtpMain.setOnClickListener(this);
        binding.btnOmrMain.setOnClickListener(this);
        binding.btnLogoutDrawer.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each return to the foreground, not just once, so the drawer and current branch
        // are rebuilt from fresh user info every time.
        callUserInfo();
    }

    private void callUserInfo() {
        // The progress circle shown here is dismissed by both the boolean result callback and the
        // HTTP failure callback of asyncListener.
        showProgressCircle();
        new AsyncUserInfo(MainActivity.this, asyncListener).execute();
    }

    private AsyncListener asyncListener = new AsyncListener() {
        @Override
        public void onAsyncRunningEnd(boolean result) {
            printLog("> onAsyncRunningEnd : " + result + "#");
            dismissProgressCircle();

            // Only this boolean-only callback drives the screen. A false result shows a toast,
            // while an HTTP failure only logs.
            if (result)
                setUserInfo();
            else
                showToast("FAILED");
        }

        // The other two result overloads are not used by this screen and do nothing.
        @Override
        public void onAsyncRunningEnd(int code, Boolean success, String resultCode, ItemTest testData) {
        }

        @Override
        public void onAsyncRunningEnd(boolean result, ArrayList<String> arrayList) {
        }

        @Override
        public void onAsyncHttpFailed(String errorMsg) {
            dismissProgressCircle();

            printLog("UserInfo error :" +errorMsg);
        }
    };

    @Override
    protected void onDestroy() {
        // Closes a progress circle that may still be showing if the activity ends before the user
        // info request reports back.
        dismissProgressCircle();
        super.onDestroy();
    }

    private void setUserInfo() {
        // With no branches nothing below can run, since it reads element 0. The dialog's Ok logs
        // out, and the method returns even when the activity is finishing and no dialog is shown.
        if (App.userInfo.getBrch_info() == null || App.userInfo.getBrch_info().size() == 0) {
            if (!isFinishing()) {
                OneButtonDialog dialog = new OneButtonDialog(this, R.style.TransparentProgressDialog);
                dialog.setMessage(getResources().getString(R.string.alert_no_branch_info));
                dialog.setConfirmButton("Ok", v -> goLogout());
                dialog.show();
            }

            return;
        }
        Const.COUNTRY country = App.getCountry();
        binding.tvCountryDrawer.setText(country.name());

        Glide.with(this).load(App.userInfo.getProfileImageURL())
                .apply(RequestOptions.circleCropTransform())
                .into(binding.ivProfileDrawer);

        binding.tvNameDrawer.setText(App.userInfo.getStaffName());

        childBranchList.clear();
        childBranchList.addAll(App.userInfo.getBrch_info());

        // Default to the first branch; a saved id may override it below.
        App.curBranchItem = App.userInfo.getBrch_info().get(0);

        // 이전에 선택했던 항목을 네비게이션 drawer에서 보여줌
        int lastSelectedBrnchId = Config.getInstance(this).getLastBrnchId();
        // 0 means no branch was saved yet. Example: with branch ids 10, 20, 30 and 20 saved, 20 is
        // chosen. With 0 saved, 10 is chosen and 10 is stored. With 99 saved nothing matches, so
        // 10 is used and 99 stays stored.
        if (lastSelectedBrnchId != 0) {
            for (int i = 0; i < childBranchList.size(); i++) {
                if (childBranchList.get(i).getBranchId() == lastSelectedBrnchId) {
                    App.curBranchItem = childBranchList.get(i);
                    break;
                }
            }
        } else {
            Config.getInstance(MainActivity.this).setLastBrnchId(App.curBranchItem.getBranchId());
        }
        binding.tvBranchMain.setText(
                App.curBranchItem.getBrand() + getResources().getString(R.string.academy_slash) + App.curBranchItem.getBranchName());

        if (App.curBranchItem != null) {
            // Removing the current branch (its first equal element) leaves only the others as
            // children, while the adapter receives the current one separately.
            childBranchList.remove(App.curBranchItem);
            binding.lvBranchDrawer.setAdapter(new BranchExpandableListAdapter(this, App.curBranchItem,
                    childBranchList));
            binding.lvBranchDrawer.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                // childPosition indexes the same childBranchList handed to the adapter, so the
                // list must not change between building the adapter and this click.
                App.curBranchItem = childBranchList.get(childPosition);
                Config.getInstance(MainActivity.this).setLastBrnchId(App.curBranchItem.getBranchId());
                // Rebuilt from the full user list so the previously current branch returns as a
                // child and the new one is excluded.
                childBranchList.clear();
                childBranchList.addAll(App.userInfo.getBrch_info());
                childBranchList.remove(App.curBranchItem);

                binding.lvBranchDrawer.setAdapter(new BranchExpandableListAdapter(
                        MainActivity.this, App.curBranchItem, childBranchList));
                binding.tvBranchMain.setText(App.curBranchItem.getBrand() +
                        getResources().getString(R.string.academy_slash) + App.curBranchItem.getBranchName());

                // The OMR button depends on the new branch's useOMR flag, so it is refreshed here
                // as well.
                activateMainButtons();

                parent.collapseGroup(groupPosition);
                drawerView.closeDrawer(Gravity.END);

                // Returning true marks the click as handled.
                return true;
            });
        }

        binding.tvVersionDrawer.setText("v " + getCurrentVersion());

        // The latest version comes from Config. When isLatestVersion rejects it, a tappable label
        // showing that version leads to the app store.
        if (!isLatestVersion(Config.getInstance(this).getLatestVersion())) {
            binding.tvLatestVersionDrawer.setText("(Latest " + Config.getInstance(this).getLatestVersion() + ")");
            binding.tvLatestVersionDrawer.setVisibility(View.VISIBLE);
            binding.tvLatestVersionDrawer.setOnClickListener(v -> goAppStore());

        } else {
            binding.tvLatestVersionDrawer.setVisibility(View.GONE);
        }

        activateMainButtons();
    }

    private void activateMainButtons() {

        // Enabled only when the branch's useOMR is exactly "Y". getUseOMR must not return null,
        // since equals is called on its result.
        binding.ivOmrMain.setBackgroundResource(App.curBranchItem.getUseOMR().equals("Y") ?
                R.drawable.ic_omr : R.drawable.ic_omr_inactive);
        binding.btnOmrMain.setClickable(App.curBranchItem.getUseOMR().equals("Y"));

        // API 24 미만에서는 검사 버튼 비활성화
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // This runs after the flag check, so below API 24 the button stays inactive whatever
            // the branch allows.
            binding.ivOmrMain.setBackgroundResource(R.drawable.ic_omr_inactive);
            binding.btnOmrMain.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ctp_main:
                startActivity(new Intent(this, LibraryActivity.class));
                break;

            case R.id.btn_omr_main:
                showBottomDialog();
                break;

            case R.id.btn_logout_drawer:
                goLogout();
                break;
        }
    }

    protected void showBottomDialog() {
        // A new sheet is created on each call and kept in the field so goAdmission and
        // goAchievement can dismiss it.
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View sheetView = View.inflate(this, R.layout.dialog_test_type, null);
        bottomSheetDialog.setContentView(sheetView);
        ((View) sheetView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it shows the exit dialog instead of calling
        // the superclass, so the activity is not finished directly here.
        if (drawerView.isDrawerOpen(Gravity.END)) {
            drawerView.closeDrawer(Gravity.END);

        } else {
            showEndDialog();
        }
    }

    public void goAdmission(View view) {
        // App.curTestType is set before the list screen starts. The null check covers a call when
        // no sheet was ever created.
        App.curTestType = Const.TEST_TYPE_ADMISSION;

        startActivity(new Intent(this, AdmissionListActivity.class));
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    public void goAchievement(View view) {
        // Same flow as goAdmission, with the achievement test type and list screen.
        App.curTestType = Const.TEST_TYPE_ACHIEVEMENT;
        startActivity(new Intent(this, AchievementListActivity.class));
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }
}
