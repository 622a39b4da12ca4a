/*
 * A non-cancellable, full-width dialog that shows an upload progress bar and a message. The
 * constructor applies a transparent style and calls init. init sets the layout, centers and sizes
 * the window, blocks cancelling by back key or outside touch, and finds the two views. While the
 * work runs, setProgress and setMessage update those views.
 */
package com.brabezo.ctp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brabezo.ctp.R;

public class UploadProgressDialog extends Dialog {
    private Context mContext;

    private ProgressBar mProgress;
    private TextView mMessageView;

    private OnClickListener mCancelListener;


    public UploadProgressDialog(@NonNull Context context) {
        super(context, R.style.TransparentProgressDialog);

        init(context);
    }

    /**
     * If any step throws, the exception is swallowed and dismiss is called. Views found before the
     * failure stay set and later ones stay null, which is why setMessage checks its view.
     */
    private void init(Context context) {
        try {
            setContentView(R.layout.dialog_upload_progress);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(getWindow().getAttributes());

            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            getWindow().setAttributes(layoutParams);

            // Together these stop the user from closing the dialog, so the code that starts the
            // upload has to dismiss it.
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            mMessageView = findViewById(R.id.message);
            mProgress = findViewById(R.id.progress);
        } catch (Exception e){
            dismiss();
        }
    }

    /**
     * ProgressBar clamps the value to its own range; with a max of 100, for example, 150 shows as
     * full.
     */
    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    /**
     * Takes a string resource ID, not literal text.
     */
    public void setMessage(int resId) {
        if (mMessageView != null) mMessageView.setText(resId);
    }

    public void setCancelButton(OnClickListener onClickListener) {
        mCancelListener = onClickListener;
    }


    /**
     * A separate no-argument click callback, not View.OnClickListener; setCancelButton stores it
     * in mCancelListener.
     */
    public interface OnClickListener {
        public void onClick();
    }
}
