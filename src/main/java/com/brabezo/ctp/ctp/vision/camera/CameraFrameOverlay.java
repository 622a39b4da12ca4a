/*
 * Builds a layer drawn over a camera preview from an inflated layout: an image tinted through a
 * color matrix, a frame image loaded with Glide, and a background layout that holds up to five
 * image stickers and one text sticker. When the keyboard's Done action fires, the typed text is
 * copied into a hidden text view, and a handler message leads to addTextSticker, which turns that
 * view's drawing cache into the bitmap of a new text sticker. Image stickers fill five fixed slots
 * and a counter tracks how many are used. Each sticker gets its slot number as its id, and that id
 * comes back through the delete callback to free the slot. Touching the background clears the
 * selection on every sticker.
 */
package com.brabezo.ctp.ctp.vision.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;

public class CameraFrameOverlay extends FrameLayout implements StickerView.DeleteListener {
    private static final String TAG = CameraFrameOverlay.class.getSimpleName();

    private final Object mLock = new Object();
    private int mPreviewWidth;
    private float mWidthScaleFactor = 1.0f;
    private int mPreviewHeight;
    private float mHeightScaleFactor = 1.0f;
    private int mFacing = 1;

    private ImageView mIvColorFilterView;
    private ImageView mIvSelectFrameView;

    private RelativeLayout layBg;

    private StickerView mIvImageSticker1;
    private StickerView mIvImageSticker2;
    private StickerView mIvImageSticker3;
    private StickerView mIvImageSticker4;
    private StickerView mIvImageSticker5;
    /**
     * Number of filled image-sticker slots: addImageSticker raises it, onDeleteStickerView lowers
     * it and resetBgImageSticker sets it to zero. It is only logged; the slot fields alone decide
     * where a new sticker goes.
     */
    private int bgStickerCount = 0;

    /**
     * The single text sticker; addTextSticker removes the previous one before creating another, so
     * at most one is added to layBg at a time.
     */
    private StickerView mIvTextSticker;

    private EditText mEditTextView;
    /**
     * Copy of the typed text that is kept in the same color and typeface as the edit field; its
     * drawing cache becomes the bitmap the text sticker shows.
     */
    private TextView mTvHiddenTextView;

    private Context mContext;

    /**
     * Created at the end of initView and bound to the constructing thread's looper; the Done
     * handler sends message 0 to it, so addTextSticker runs after the editor callback returns.
     */
    Handler mHandler = null;

    public CameraFrameOverlay(Context context) {
        super(context);
        initView(context);
    }

    public CameraFrameOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraFrameOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without attaching and then added, so the findViewById calls below
        // search this overlay's new child tree.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.camera_overlay_view, this, false);
        addView(v);

        mContext = context;

        // color filter imageview
        mIvColorFilterView = findViewById(R.id.iv_color_filter);
        // select frame imageview
        mIvSelectFrameView = findViewById(R.id.iv_select_frame);

        // background layout
        layBg = findViewById(R.id.laybg);
        // Returning true consumes the touch, so a touch on the empty background only clears
        // sticker selection.
        layBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Clicked at outside of stickerview! unselect in stickerview-bg all
                unselectStickerAll();
                return true;
            }
        });

        mTvHiddenTextView = findViewById(R.id.tv_sticker_hidden);

        mEditTextView = findViewById(R.id.tv_sticker_input);
        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is handled; other actions return false, so the editor
                // applies its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(mEditTextView);
                    String sticker_text = mEditTextView.getText().toString();
                    // The text is copied first because addTextSticker builds its bitmap from the
                    // hidden view, not from the edit field.
                    mTvHiddenTextView.setText(sticker_text);
                    mHandler.sendEmptyMessage(0);
                    handled = true;
                }
                return handled;
            }
        });

        // Runs on every global layout pass of the window's root view.
        mEditTextView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        View rootView  = mEditTextView.getRootView();
                        int height = rootView.getHeight();
                        int width = rootView.getWidth();

                        // Root width over height; for example 1080 by 300 gives 3.6 and takes the
                        // hidden branch, while 1080 by 1920 gives about 0.56 and takes the shown
                        // branch.
                        double ratio = (double)width*1.0 / (double)height*1.0;

                        if (ratio > 3.0) {
                            // the keyboard hidden
                            Log.d(TAG, "Keyboard hide");


                        }else{
                            // the keyboard shown
                            Log.d(TAG, "Keyboard show");
                            // Puts the cursor after the last character each time this branch runs.
                            mEditTextView.setSelection(mEditTextView.getText().toString().length());

                        }

                    }
                });

        // Assigned after the editor listener above reads mHandler; that listener only fires on a
        // later input event, after initView has finished.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    addTextSticker();
                }
            }
        };

    }

    private void hideKeyboard(EditText editTextView)
    {
        if (editTextView == null) {
            Log.d(TAG, "hideKeyboard() editText is null");
            return;
        }

        // mContext is set in initView before any listener can call this.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
    }


    /**
     * Only stores the values; this call neither relays nor redraws any view.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        mFacing = facing;
    }

    /**
     * Clears selection on the text sticker, then on image slots one to five; empty slots are
     * skipped, so it works with any number of stickers present.
     */
    public void unselectStickerAll() {
        // Clicked at outside of stickerview! unselect in stickerview-bg Text
        if (mIvTextSticker != null) {
            mIvTextSticker.disableAll();
        }

        // Clicked at outside of stickerview! unselect in stickerview-bg1
        if (mIvImageSticker1 != null) {
            mIvImageSticker1.disableAll();
        }

        // Clicked at outside of stickerview! unselect in stickerview-bg2
        if (mIvImageSticker2 != null) {
            mIvImageSticker2.disableAll();
        }

        // Clicked at outside of stickerview! unselect in stickerview-bg3
        if (mIvImageSticker3 != null) {
            mIvImageSticker3.disableAll();
        }

        // Clicked at outside of stickerview! unselect in stickerview-bg4
        if (mIvImageSticker4 != null) {
            mIvImageSticker4.disableAll();
        }

        // Clicked at outside of stickerview! unselect in stickerview-bg5
        if (mIvImageSticker5 != null) {
            mIvImageSticker5.disableAll();
        }
    }

    /**
     * GONE takes the field out of layout, while enableInputText below uses INVISIBLE, which keeps
     * its space.
     */
    public void enableTextInputWindow(boolean enabled) {
        if (enabled == false) {
            mEditTextView.setVisibility(View.GONE);
        }else{
            mEditTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both views get the value so the bitmap captured from the hidden view matches the typed text;
     * setTextColor(int) treats it as a color value.
     */
    public void setTextColor(int colorId) {
        mEditTextView.setTextColor(colorId);
        mTvHiddenTextView.setTextColor(colorId);
    }

    /**
     * Same pairing as setTextColor, here for the typeface.
     */
    public void setFontTypeFace(Typeface fontTypeFace) {
        mEditTextView.setTypeface(fontTypeFace);
        mTvHiddenTextView.setTypeface(fontTypeFace);
    }

    public void addTextSticker() {
        // Empty text returns here and leaves any existing text sticker in place.
        if (mEditTextView.getText().toString().isEmpty()) {
            return;
        }
        resetTextSticker();

        // No listener is given, so this overlay gets no delete callback for the text sticker, and
        // its removal never touches the image slots or the count.
        mIvTextSticker = new StickerView(mContext, layBg, null, 0);

        int bgCenterX = layBg.getWidth() / 2;
        int bgCenterY = layBg.getHeight() / 2;
        int stkCenterX = mIvTextSticker.getWidth() / 2;
        int stkCenterY = mIvTextSticker.getHeight() / 2;

        // buildDrawingCache renders the hidden view with its current text, color and typeface, and
        // that bitmap is handed to the sticker.
        mTvHiddenTextView.buildDrawingCache();
        Bitmap bitmap = mTvHiddenTextView.getDrawingCache();

        mIvTextSticker.refreshImageWithBitmap(bitmap);

        // The cast requires the sticker's layout params to be RelativeLayout params; any other
        // type throws ClassCastException.
        RelativeLayout.LayoutParams stkText_LayoutParams = (RelativeLayout.LayoutParams)(mIvTextSticker).getLayoutParams();
        // Each margin is half the gap between the two centers: with layBg at 1080 by 1920 and a
        // 200 by 100 sticker, x is (540 - 100) / 2 = 220 and y is (960 - 50) / 2 = 455.
        stkText_LayoutParams.setMargins((bgCenterX - stkCenterX)/2, (bgCenterY - stkCenterY)/2, 0, 0);

        mIvTextSticker.setLayoutParams(stkText_LayoutParams);

        layBg.addView(mIvTextSticker);
    }

    public void resetTextSticker() {
        if (mIvTextSticker != null) {
            // Removes the sticker from the view with id laybg, then clears the field so later
            // calls skip it.
            RelativeLayout frameOverlay = findViewById(R.id.laybg);
            frameOverlay.removeView(mIvTextSticker);
            mIvTextSticker = null;
        }
    }


    public void addImageSticker(String imageFilePath) {

        // The id is the number, 1 to 5, of the first free slot, taken before the slot is chosen.
        // This overlay is the listener that counts deletions and frees the slot.
        StickerView stickerView = new StickerView(mContext, layBg, this, mIvImageSticker1 == null ? 1
                : mIvImageSticker2 == null ? 2 : mIvImageSticker3 == null ? 3 : mIvImageSticker4 == null ? 4 : 5);

        // The sticker takes the first free slot. When all five are used, the view created above is
        // dropped without being added to layBg.
        if (mIvImageSticker1 == null) {
            mIvImageSticker1 = stickerView;
            bgStickerCount++;
        }
        else if (mIvImageSticker2 == null) {
            mIvImageSticker2 = stickerView;
            bgStickerCount++;
        }
        else if (mIvImageSticker3 == null) {
            mIvImageSticker3 = stickerView;
            bgStickerCount++;
        }
        else if (mIvImageSticker4 == null) {
            mIvImageSticker4 = stickerView;
            bgStickerCount++;
        }
        else if (mIvImageSticker5 == null) {
            mIvImageSticker5 = stickerView;
            bgStickerCount++;
        }else{
            Log.d(TAG, "Cannot add bg stickerview more!!sticker..totalcount : " + bgStickerCount);
            return;
        }

        Log.d(TAG, "Added stickerview more!!sticker..totalcount : " + bgStickerCount);

        // Sizes are read before refreshImage and before the view is added; the margins follow the
        // same half-gap rule as addTextSticker.
        int bgCenterX = layBg.getWidth() / 2;
        int bgCenterY = layBg.getHeight() / 2;
        int stkCenterX = stickerView.getWidth() / 2;
        int stkCenterY = stickerView.getHeight() / 2;

        stickerView.refreshImage(imageFilePath);

        RelativeLayout.LayoutParams stk_LayoutParams = (RelativeLayout.LayoutParams)stickerView.getLayoutParams();
        stk_LayoutParams.setMargins((bgCenterX - stkCenterX)/2, (bgCenterY - stkCenterY)/2, 0, 0);

        stickerView.setLayoutParams(stk_LayoutParams);

        layBg.addView(stickerView);
    }

    /**
     * Empties every filled slot from the laybg view; the count is then set to zero instead of
     * being lowered once per sticker.
     */
    public void resetBgImageSticker() {
        if (mIvImageSticker1 != null) {
            RelativeLayout frameOverlay = findViewById(R.id.laybg);
            frameOverlay.removeView(mIvImageSticker1);
            mIvImageSticker1 = null;
        }

        if (mIvImageSticker2 != null) {
            RelativeLayout frameOverlay = findViewById(R.id.laybg);
            frameOverlay.removeView(mIvImageSticker2);
            mIvImageSticker2 = null;
        }

        if (mIvImageSticker3 != null) {
            RelativeLayout frameOverlay = findViewById(R.id.laybg);
            frameOverlay.removeView(mIvImageSticker3);
            mIvImageSticker3 = null;
        }

        if (mIvImageSticker4 != null) {
            RelativeLayout frameOverlay = findViewById(R.id.laybg);
            frameOverlay.removeView(mIvImageSticker4);
            mIvImageSticker4 = null;
        }

        if (mIvImageSticker5 != null) {
            RelativeLayout frameOverlay = findViewById(R.id.laybg);
            frameOverlay.removeView(mIvImageSticker5);
            mIvImageSticker5 = null;
        }

        bgStickerCount = 0;
    }

    public void enableInputText(boolean enable) {
        if (enable) {
            mEditTextView.setVisibility(View.VISIBLE);
        }else {
            mEditTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The array is used as an Android ColorMatrix, a 4 by 5 matrix of 20 floats in row-major
     * order; the filtered image stays visible until resetColorFilter hides it again.
     */
    public void setColorFilter(float[] matrix) {
        ColorMatrix cm = new ColorMatrix(matrix);
        mIvColorFilterView.setColorFilter(new ColorMatrixColorFilter(cm));
        mIvColorFilterView.setVisibility(View.VISIBLE);
    }

    public void resetColorFilter() {
        mIvColorFilterView.clearColorFilter();
        mIvColorFilterView.setVisibility(View.INVISIBLE);
    }

    /**
     * Glide parses the string as a Uri and loads it into the frame view asynchronously;
     * resetFrameImage clears the view with a null bitmap.
     */
    public void setFrameImage(String imageUrl) {
        Glide
                .with(mContext)
                .asBitmap()
                .load(Uri.parse(imageUrl))
                .into(mIvSelectFrameView)
        ;
    }


    public void resetFrameImage() {
        mIvSelectFrameView.setImageBitmap( null );
    }

    /**
     * The ids match the slot numbers given in addImageSticker, so a deleted sticker frees only its
     * own slot and the next add reuses the lowest free one. For example, deleting id 2 while slots
     * 1 and 3 are filled makes the next sticker take slot 2 with id 2. An id outside 1 to 5 frees
     * no slot but still lowers the count.
     */
    @Override
    public void onDeleteStickerView(int id) {
        // a background sticker was removed: free its slot; never let the count go below zero
        switch (id) {
            case 1: mIvImageSticker1 = null; break;
            case 2: mIvImageSticker2 = null; break;
            case 3: mIvImageSticker3 = null; break;
            case 4: mIvImageSticker4 = null; break;
            case 5: mIvImageSticker5 = null; break;
        }
        bgStickerCount--;
        if (bgStickerCount < 0)
            bgStickerCount = 0;

        Log.d(TAG, "BgSticker removed..sticker..totalcount : " + bgStickerCount);
    }
}
