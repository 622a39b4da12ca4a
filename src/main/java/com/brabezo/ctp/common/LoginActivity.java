/*
 * Signs a staff member in. The button shows the progress circle and runs AsyncLogin with the typed
 * id and password; its listener closes the circle and, on success, opens MainActivity and ends
 * this screen. Each resume sends the user to SelectCountryActivity while no country is stored, and
 * otherwise shows the country's name. A background thread fetches the version config once at
 * creation and stores its Android version in Config as the latest one.
 */
package com.brabezo.ctp.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brabezo.ctp.R;
import com.brabezo.ctp.async.AsyncListener;
import com.brabezo.ctp.async.AsyncLogin;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.databinding.ActivityLoginBinding;
import com.brabezo.ctp.dto.ResAzureConfig;
import com.brabezo.ctp.item.ItemTest;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;

/**
 * Login: id and password go to AsyncLogin, and success opens the main screen. The country is
 * chosen first, and can be changed from the country line. On opening, the app's version config is
 * read and its Android version stored as the latest one.
 */
public class LoginActivity extends CommonActivity<ActivityLoginBinding> implements View.OnClickListener {

    /**
     * The same binding object the base class keeps, held here for shorter access.
     */
    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBinding(R.layout.activity_login);
        binding = getBinding();

        binding.btnLogin.setOnClickListener(this);
        binding.tvCountryLogin.setOnClickListener(this);

        readLatestVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so returning from the country screen refreshes the label; while
        // no country is chosen, the selection screen opens again.
        Const.COUNTRY country = App.getCountry();
        if (country == null) {
            startActivity(new Intent(this, SelectCountryActivity.class));
        } else {
            binding.tvCountryLogin.setText(country.name());
        }
    }

    /**
     * The system property ctp.azure.config points the config elsewhere, such as a server on this
     * machine.
     */
    private void readLatestVersion() {
        // The URL read runs off the main thread, where Android forbids network access.
        new Thread(() -> {
            try (Reader reader = new InputStreamReader(new URL(System.getProperty("ctp.azure.config", Const.CURRENT_AZURE_CONFIG)).openStream(), "UTF-8")) {
                ResAzureConfig config = new Gson().fromJson(reader, ResAzureConfig.class);
                Config.getInstance(this).setLatestVersion(config.getAppInfo().getAosVersion());
            } catch (Exception e) {
                // Any failure, such as an unreachable URL or a reply without appInfo, is only
                // logged and leaves the stored latest version unchanged.
                printLog("> version config : " + e.getMessage());
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Shown before the request; only the boolean onAsyncRunningEnd dismisses it.
                showProgressCircle();
                new AsyncLogin(this, binding.includeEditLogin.etIdLogin.getText().toString(),
                        binding.includeEditLogin.etPasswordLogin.getText().toString(), asyncListener).execute();
                break;

            case R.id.tv_country_login:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    private AsyncListener asyncListener = new AsyncListener() {
        @Override
        public void onAsyncRunningEnd(boolean result) {
            dismissProgressCircle();
            if (result) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing keeps Back on the main screen from returning here.
                finish();
            }
        }

        // This screen reacts only to the boolean result and to HTTP failure.
        @Override
        public void onAsyncRunningEnd(int code, Boolean success, String resultCode, ItemTest testData) {
        }

        @Override
        public void onAsyncRunningEnd(boolean result, ArrayList<String> arrayList) {
        }

        @Override
        public void onAsyncHttpFailed(String errorMsg) {
            // showToast posts to the UI thread, so this works from whichever thread the request
            // calls back on.
            showToast(errorMsg);
        }
    };
}
