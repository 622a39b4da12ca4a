/*
 * A modal dialog with one message and a single confirm button, built through data binding. Each
 * constructor first hands its arguments to Dialog and then runs init. init inflates the layout,
 * sets it as content and sizes the window to wrap its content. Callers then fill the text and the
 * button through setMessage and setConfirmButton before showing the dialog. No listener is set on
 * the button by default, so closing the dialog is up to the listener the caller passes in.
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
import com.brabezo.ctp.databinding.DialogOneButtonBinding;

public class OneButtonDialog extends Dialog {

    /**
     * Created in init, so it is non-null once any constructor returns; both setters depend on
     * that.
     */
    DialogOneButtonBinding binding;

    public OneButtonDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public OneButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected OneButtonDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // With a null parent the attach flag has nothing to attach to, so the returned root stays
        // unattached and can be passed to setContentView.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_one_button, null, true);
        setContentView(binding.getRoot());

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only width and height change below and
        // the theme's other settings are kept.
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);
    }

    public void setMessage(String message) {
        binding.tvMessageOneButtonDialog.setText(message);
    }

    /**
     * A new listener replaces any earlier one, and the dialog does not dismiss itself on click.
     */
    public void setConfirmButton(String text, View.OnClickListener onClickListener) {
        binding.btnConfirmOneButtonDialog.setText(text);
        binding.btnConfirmOneButtonDialog.setOnClickListener(onClickListener);
    }

}
