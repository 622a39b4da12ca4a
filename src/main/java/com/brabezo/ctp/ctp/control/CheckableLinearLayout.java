package com.brabezo.ctp.ctp.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.brabezo.ctp.R;

/**
 * Row of item_checkbox_list: a ListView in a choice mode checks the row itself, and the row shows
 * that state in its checkBox1.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        ((CheckBox) findViewById(R.id.checkBox1)).setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
