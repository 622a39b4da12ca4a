/*
 * A dialog with a fixed permission layout whose only action, an OK button, dismisses it. Every
 * constructor runs init after the Dialog constructor. init inflates the layout, wires the button,
 * and sizes the window to match its parent's width while the height wraps its content. There are
 * no setters, so all text comes from the layout.
 */
package com.brabezo.ctp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.brabezo.ctp.R;
import com.brabezo.ctp.databinding.DialogPermissionBinding;

public class PermissionDialog extends Dialog {

    DialogPermissionBinding binding;

    public PermissionDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected PermissionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_permission, null, true);
        setContentView(binding.getRoot());

        // Clicking OK only dismisses the dialog; nothing is reported back to the caller.
        binding.btnOkPermissionDialog.setOnClickListener(v -> dismiss());

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        // The width matches the parent here, while the height still wraps the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);
    }

}
