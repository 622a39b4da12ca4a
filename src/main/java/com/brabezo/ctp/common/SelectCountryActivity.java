/*
 * Lets the user pick a country, saves it through Config and closes the screen. Korea, Japan and
 * Vietnam map to COUNTRY values; any other clicked view, including the China label, leaves the
 * choice null and only shows a toast.
 */
package com.brabezo.ctp.common;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brabezo.ctp.R;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.databinding.ActivitySelectCountryBinding;

public class SelectCountryActivity extends CommonActivity implements View.OnClickListener {

    ActivitySelectCountryBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_country);

        binding.tvKoreaSelectCountry.setOnClickListener(this);
        binding.tvJapanSelectCountry.setOnClickListener(this);
        binding.tvVietnamSelectCountry.setOnClickListener(this);
        binding.tvChinaSelectCountry.setOnClickListener(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id not matched below, which leads to the toast instead of saving.
        Const.COUNTRY country = null;
        switch(v.getId()) {
            case R.id.tv_korea_select_country:
                country = Const.COUNTRY.KOREA;
                break;

            case R.id.tv_japan_select_country:
                country = Const.COUNTRY.JAPAN;
                break;

            case R.id.tv_vietnam_select_country:
                country = Const.COUNTRY.VIETNAM;
                break;
        }

        if (country != null) {
            // Stored through Config as the enum's ordinal, after which the screen closes.
            Config.getInstance(SelectCountryActivity.this).setCountry(country);
            finish();

        } else {
            showToast(getString(R.string.cannot_select));
        }
    }
}
