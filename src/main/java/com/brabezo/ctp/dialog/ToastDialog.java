/*
 * A short-lived dialog that shows an optional bold line and a message, then closes itself. init
 * sets the toast layout, sizes the window to wrap its content and finds both text views.
 * setBoldMessage also makes the bold view visible. onCreate, which Dialog runs when the dialog is
 * created on show, posts a delayed dismiss. The delay used is whatever delayTime holds at that
 * moment: 1500 ms unless the three-argument constructor set another value.
 */
package com.brabezo.ctp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabezo.ctp.R;

public class ToastDialog extends Dialog {

    TextView tvBold;
    TextView tvMessage;
    /**
     * Milliseconds before the automatic dismiss; it is read only when onCreate posts that dismiss.
     */
    int delayTime = 1500;

    public ToastDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public ToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public ToastDialog(@NonNull Context context, int themeResId, int delayTime) {
        super(context, themeResId);
        init();
        // Assigned after init because init never reads it; it only has to be in place before the
        // dialog is shown.
        this.delayTime = delayTime;
    }

    protected ToastDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        this.setContentView(R.layout.toast_scan);

        //크기설정
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);

        tvBold = this.findViewById(R.id.tv_bold_scan_toast);
        tvMessage = this.findViewById(R.id.tv_scan_toast);
    }

    public void setBoldMessage(String boldMessage) {
        // Makes the bold line visible each time a message is set; nothing here hides it again.
        tvBold.setVisibility(View.VISIBLE);
        tvBold.setText(boldMessage);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Handler built without arguments uses the looper of the thread running onCreate, so
        // dismiss runs there after delayTime, for example 1.5 s with the default of 1500.
        final Handler handler = new Handler();
        handler.postDelayed(() -> dismiss(), delayTime);
    }
}
