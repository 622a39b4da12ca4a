/*
 * Shows a settings screen whose toolbar has a title, a back button and an accept button, and both
 * buttons share one click listener that hides the soft keyboard before finishing. Only the accept
 * path sets RESULT_OK. A caller that started this screen for a result can therefore tell accept
 * from back, which leaves Android's default canceled result. The static keyboard helper is public
 * and works with any Activity.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brabezo.ctp.R;

public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = SettingsActivity.class.getSimpleName();

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        context = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView tvTitleLbl = findViewById(R.id.title_textview);
        tvTitleLbl.setText(R.string.setting_view_title);

        // btn_top_func_1 acts as the accept button on this screen; it is made visible and uses the
        // same listener as the back button.
        Button btnAcept = findViewById(R.id.btn_top_func_1);
        btnAcept.setVisibility(View.VISIBLE);
        btnAcept.setOnClickListener(onClickListener);
        findViewById(R.id.back_btn).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    // Hides the keyboard before finish so it does not stay open over the screen
                    // underneath.
                    hideKeyboard(SettingsActivity.this);
                    SettingsActivity.this.finish();
                    break;

                case R.id.btn_top_func_1:
                    hideKeyboard(SettingsActivity.this);

                    // The returned Intent is empty, so the caller gets only the result code.
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    SettingsActivity.this.finish();
                    break;
            }
        }
    };

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
