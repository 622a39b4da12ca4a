/*
 * Gives the staff screens a shared base. Subclasses call setBinding with their layout first, after
 * which getBinding, the toolbar title and drawerView refer to that layout. Progress and toast
 * dialogs are built per call on top of this activity and skipped once it is finishing, while
 * toasts and dismissal hop to the UI thread so async callbacks can use them. Logout, exit and the
 * store page leave the screen. getCurrentVersion and isLatestVersion compare the installed version
 * name with a given one.
 */
package com.brabezo.ctp.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brabezo.ctp.R;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dialog.TwoButtonDialog;

/**
 * Base of the staff screens: binds the layout, titles the common toolbar, and shows the progress
 * circle, toasts, the exit dialog and the store page.
 */
public abstract class CommonActivity<T extends ViewDataBinding> extends AppCompatActivity {

    private T binding;
    private ProgressDialog progressDialog;
    private ToastDialog toastDialog;
    protected DrawerLayout drawerView;

    protected void setBinding(@LayoutRes int layoutId) {
        // Must run before getBinding or setToolbarTitle; drawerView stays null when the layout has
        // no drawer_main.
        binding = DataBindingUtil.setContentView(this, layoutId);
        drawerView = findViewById(R.id.drawer_main);
    }

    protected T getBinding() {
        return binding;
    }

    protected void setToolbarTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title_toolbar_common);
        // Layouts without the common toolbar title are left untouched.
        if (tvTitle != null) tvTitle.setText(title);
    }

    public void showProgressCircle() {
        if (!isFinishing()) {
            // Each call builds a new dialog and keeps only the newest in progressDialog, the one
            // dismissProgressCircle closes; unlike dismissal, this runs on the calling thread.
            progressDialog = new ProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

    /**
     * May be called from a worker thread and with nothing showing.
     */
    public void dismissProgressCircle() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    protected void printLog(String message) {
        Log.d("SB", message);
    }

    protected void showToast(String message) {
        showToast(null, message);
    }

    protected void showToast(String boldMessage, String message) {
        runOnUiThread(() -> {
            // Checked inside the posted task, because the activity may start finishing before the
            // task runs.
            if (!isFinishing()) {
                toastDialog = new ToastDialog(this, R.style.TransparentProgressDialog);
                if (boldMessage != null) toastDialog.setBoldMessage(boldMessage);
                toastDialog.setMessage(message);
                toastDialog.show();
            }
        });
    }

    protected boolean isShowingToast() {
        return toastDialog != null && toastDialog.isShowing();
    }

    protected void goLogout() {
        // Config is cleared first to drop the stored session; the new-task and clear-task flags
        // empty the back stack, so Back cannot return to a signed-in screen.
        Config.getInstance(this).clear();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected void showEndDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.TransparentProgressDialog);
        dialog.setMessage(getString(R.string.alert_end_app));
        dialog.setConfirmButton(getString(R.string.yes), v -> {
            dialog.dismiss();
            // Closes this activity and every one below it in the same task.
            finishAffinity();
        });
        dialog.show();
    }

    protected void goAppStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    protected String getCurrentVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is returned when the package lookup fails.
            return "";
        }
    }

    /**
     * True when no newer version is recorded. The dotted parts are compared as numbers, a missing
     * part counting as 0, so "1.0.0" is this version 1.0.
     */
    protected boolean isLatestVersion(String latestVersion) {
        if (latestVersion == null || latestVersion.isEmpty()) return true;
        String[] latest = latestVersion.split("\\."), current = getCurrentVersion().split("\\.");
        // Runs to the longer of the two lengths. E.g. latest "1.2.10" against current "1.2.9"
        // matches 1 and 2, then compares 10 with 9 and returns false, so an update exists. A newer
        // current version also returns true, and each part must parse as an int.
        for (int i = 0; i < Math.max(latest.length, current.length); i++) {
            int latestPart = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            int currentPart = i < current.length ? Integer.parseInt(current[i]) : 0;
            if (latestPart != currentPart) return latestPart < currentPart;
        }
        return true;
    }
}
