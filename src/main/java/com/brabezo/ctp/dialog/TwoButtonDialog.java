/*
 * A confirm-and-cancel dialog built with data binding: a message, a confirm button whose text and
 * action the caller supplies, and a cancel button that init wires to dismiss. Each constructor
 * runs init after the Dialog constructor. init inflates and sets the layout, wires cancel, and
 * sizes the window to wrap its content. setMessage and setConfirmButton fill in the rest before
 * the dialog is shown.
 */
package com.brabezo.ctp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.brabezo.ctp.R;
import com.brabezo.ctp.databinding.DialogTwoButtonBinding;

public class TwoButtonDialog extends Dialog {

    DialogTwoButtonBinding binding;

    public TwoButtonDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected TwoButtonDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_two_button, null, true);
        setContentView(binding.getRoot());

        // Cancel is handled here, so callers only need to supply the confirm action.
        binding.btnCancelTwoButtonDialog.setOnClickListener(v -> dismiss());

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the current window attributes so that only the size below changes.
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);
    }

    public void setMessage(String message) {
        binding.tvMessageTwoButtonDialog.setText(message);
    }

    /**
     * The confirm listener replaces any earlier one and does not dismiss on its own; it must call
     * dismiss if the dialog should close.
     */
    public void setConfirmButton(String text, View.OnClickListener onClickListener) {
        binding.btnConfirmTwoButtonDialog.setText(text);
        binding.btnConfirmTwoButtonDialog.setOnClickListener(onClickListener);
    }

}
