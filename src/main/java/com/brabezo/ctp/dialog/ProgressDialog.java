/*
 * A transparent loading dialog that shows a rotating image and one line of text. init loads the
 * rotate animation and attaches it to the image view, and dismiss cancels that animation before
 * closing. A ProgressListener, given at construction or through setListener, takes over the back
 * key. When a listener is set, back presses go to it and the dialog stays open; otherwise Dialog's
 * default back handling applies.
 */
package com.brabezo.ctp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabezo.ctp.R;

public class ProgressDialog extends Dialog {
    Animation animation;
    TextView tvProgress;

    /**
     * Null unless a listener is supplied; while it is null the back key falls through to Dialog's
     * handling.
     */
    private ProgressListener mListener;

    public ProgressDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);
        init(context);
    }

    public ProgressDialog(Context context, ProgressListener progressListener) {
        super(context, R.style.TransparentProgressDialog);
        init(context);
        mListener = progressListener;
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * super is skipped whenever a listener is set, so the back key does not cancel the dialog and
     * the listener decides what happens.
     */
    @Override
    public void onBackPressed() {
        if(mListener != null){
            mListener.onBackPressedInDialog();
        } else{
            super.onBackPressed();
        }
    }

    public void setListener(ProgressListener progressListener){
        this.mListener = progressListener;
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_progress);

        // Kept in a field so that dismiss can stop it later.
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);

        ImageView loading = findViewById(R.id.iv_progress_dialog);
        tvProgress = findViewById(R.id.tv_progress_dialog);
        loading.setAnimation(animation);
    }

    /**
     * tvProgress is looked up in init, so this works no matter which constructor built the dialog.
     */
    public void setText(String message) {
        tvProgress.setText(message);
    }


    @Override
    public void dismiss() {

        // Stops the rotation before the window goes away; the null check lets dismiss run even if
        // no animation was stored.
        if (animation != null) {
            animation.cancel();
        }

        super.dismiss();
    }

    /**
     * Callback for back presses while the dialog is showing.
     */
    public interface ProgressListener{
        void onBackPressedInDialog();
    }
}
