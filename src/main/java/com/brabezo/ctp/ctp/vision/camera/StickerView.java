/*
 * Builds a 400x400 sticker overlay from the sticker_view layout that the user can drag by its
 * body, scale and rotate with one handle, and remove with another. Each gesture edits the shared
 * RelativeLayout.LayoutParams margins and size or the view rotation, and expects the parent to be
 * a RelativeLayout. The touch handlers save start values into the base, piv and margin fields on
 * ACTION_DOWN and read them back on ACTION_MOVE, so a move only makes sense after its down. The
 * freeze flag blocks dragging, scaling, rotating and deleting. visiball and disableAll show or
 * hide the handles and the ring.
 */
package com.brabezo.ctp.ctp.vision.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;

/**
 * StickerView is used to drag, rotate and scale a sticker image
 */

public class StickerView extends RelativeLayout{

    private static final String TAG = "SHADOW ====================>";

    /**
     * layBg is read again from getParent() in each handler before use, so it follows the current
     * parent rather than only the constructor argument.
     */
    RelativeLayout layBg, layGroup;
    ImageButton btnscl, btndel;
    ImageView imgring ;
    ImageView image;
    Context context;
    public LayoutInflater mInflater;

    RelativeLayout.LayoutParams layoutParams;

    /**
     * basex and basey hold the grab offset for body drags but the touch position relative to the
     * centre for the handle; both handlers share them, and each down rewrites them before its
     * moves.
     */
    int basex, basey, basex1, basey1, baseWidth, baseHeight, baseWidth1, baseHeight1, marginLeft, marginTop;
    int pivx, pivy;
    float startDegree;

    boolean freeze = false, saveRotate = false;

    int imageIdCounter;
    float opacity = 1;                  // 0-1
    int imageViewIndex;

    RelativeLayout clip;
    String [] values;
    String imageUri;
    int position;

    Bitmap originalBitmap;

    Bitmap shadowBitmap;

    boolean isShadow;

    /**
     * Inflates sticker_view into this layout, wires the three controls, and records the listener
     * and id that the delete button reports; the field default of -1 for the id is always
     * overwritten here.
     */
    public StickerView(Context context, RelativeLayout bgLayout, DeleteListener deleteListener, int stickerId) {
        super(context);

        this.layBg = bgLayout;
        this.context = context;
        layGroup = this;
        mDeleteListener = deleteListener;
        mStickerId = stickerId;

        basex = basey = basex1 = basey1 = pivx = pivy = 0;

        mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.sticker_view, this, true);

        btndel = findViewById(R.id.del);
        btnscl = findViewById(R.id.scale);
        imgring = findViewById(R.id.image);

        // Every sticker starts at 400x400, and setLocation relies on this size when it picks a
        // random spot.
        layoutParams = new RelativeLayout.LayoutParams(400, 400);
        layGroup.setLayoutParams(layoutParams);

        image = findViewById(R.id.clipart);
        // The tag holds the last tint colour passed to setColor, starting at 0.
        image.setTag(0);

        setOnTouchListener(new View.OnTouchListener() {

            final GestureDetector gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }

                    });

            // Returns true for every event so the view keeps receiving the MOVE events of a drag,
            // and shows the controls on each touch even when frozen.
            public boolean onTouch(View v, MotionEvent event) {
                visiball();
                if (!freeze) {
                    // Raw screen coordinates are used because the view moves under the finger, so
                    // view-local coordinates would drift during the drag.
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);

                            // Bringing the sticker to the front draws it above its siblings and
                            // lets it take later touches where stickers overlap.
                            layGroup.bringToFront();
                            layGroup.performClick();

                            // baseX = posX - marginX
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);

                            break;


                        case MotionEvent.ACTION_MOVE:
                            // The new margin keeps the grab offset saved on down, so the point
                            // under the finger stays under it.
                            int x = X - basex;
                            int y = Y - basey;


                            layBg = (RelativeLayout) getParent();

                            // Each axis is limited on its own: a margin only changes while at
                            // least a third of the sticker stays inside the parent. For a 400 wide
                            // sticker in a 1000 wide parent, x must lie between -266 and 866,
                            // because integer division gives 266 and 133.
                            if( (x > -layGroup.getWidth()*2/3) && (x < (layBg.getWidth()-layGroup.getWidth()/3)) ) {
                                layoutParams.leftMargin = x;
                            }

                            if(  (y >-layGroup.getHeight()*2/3) && (y < (layBg.getHeight()-layGroup.getHeight()/3)) ){
                                layoutParams.topMargin = y;
                            }



                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;

                            layGroup.setLayoutParams(layoutParams);


                            break;
                    }
                }
                return true;
            }

        });

        btnscl.setOnTouchListener(new OnTouchListener() {

            // Returns true in both branches, so the scale handle consumes all its touches and none
            // reach the sticker body.
            public boolean onTouch(View v, MotionEvent event) {
                if (!freeze) {
                    double distance;

                    layoutParams = (RelativeLayout.LayoutParams) layGroup
                            .getLayoutParams();

                    layBg = (RelativeLayout) getParent();
                    int[] location = new int[2];

                    layBg.getLocationOnScreen(location);
                    // Converts the touch into the parent's coordinate space, the same space as the
                    // margins, so it can be compared with the centre pivx, pivy.
                    int locationInView_x = (int) event.getRawX() - location[0];
                    int locationInView_y = (int) event.getRawY() - location[1];

                    int X_point = (int) event.getRawX();
                    int Y_point = (int) event.getRawY();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            startDegree = layGroup.getRotation();

                            // center of the view in parent coordinates
                            pivx = layoutParams.leftMargin + (getWidth() / 2);
                            pivy = layoutParams.topMargin + (getHeight() / 2);


                            // touch position relative to the center, y axis pointing up
                            basex = locationInView_x - pivx;
                            basey = pivy - locationInView_y;


                            // store original raw touch location
                            basex1 = X_point;
                            basey1 = Y_point;


                            // store original width and height
                            baseWidth1 = layGroup.getWidth();
                            baseHeight1 = layGroup.getHeight();

                            int[] location2 = new int[2];

                            layGroup.getLocationOnScreen(location2);
                            // The margins at touch down are the base that the scale step offsets,
                            // so repeated moves do not add up.
                            marginLeft = layoutParams.leftMargin;
                            marginTop = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:

                            // Direction of the drag from the touch-down point, mapped into the
                            // range 0 to 360 degrees.
                            float degrees = (float) Math.toDegrees(Math.atan2(
                                    (Y_point - basey1), (X_point - basex1)));
                            if (degrees < 0)
                                degrees += 360;

                            // Calculate deltas from the initial touch location
                            int deltax = X_point - basex1;
                            int deltay = Y_point - basey1;

                            // Distance from the initial touch location
                            distance = Math.sqrt((Math.pow(deltax, 2))
                                    + (Math.pow(deltay, 2)));

                            // Component of the drag along the view's rotated x axis
                            int dx = (int) (distance * Math.cos(Math.toRadians(degrees
                                    - layGroup.getRotation())));

                            // Component of the drag along the view's rotated y axis
                            double dy = (distance * Math.sin(Math.toRadians(degrees
                                    - layGroup.getRotation())));

                            double d = Math.sqrt((Math.pow(dx, 2)) + (Math.pow(deltay, 2)));

                            // Width grows by twice the projected drag while the margins move back
                            // by it once, so the sticker grows evenly around its centre. For
                            // example, a 400 wide sticker dragged 50 along its x axis becomes 500
                            // wide, with its left margin reduced by 50.
                            int newwidth = dx * 2 + baseWidth1;
                            int newheight = baseHeight1;


                            // Sizes of 150 or below are ignored, which sets the smallest size.
                            // Height is set to the new width, so the sticker stays square whatever
                            // baseHeight1 was.
                            if (newwidth > 150 ) {
                                layoutParams.width = newwidth;
                                layoutParams.leftMargin = (marginLeft - dx);

                                layoutParams.height = newwidth;
                                layoutParams.topMargin = (marginTop - dx);

                            }


                            layGroup.setLayoutParams(layoutParams);
                            // Fires the long click after each resize to report a change, as
                            // setColor and resetImage also do.
                            layGroup.performLongClick();


                            // rotation around the center stored on touch down

                            double originalDegree = Math.toDegrees(Math.atan2(basey, basex));
                            // Both angles are measured around the centre saved on down, with y
                            // pointing up, so their difference is the clockwise turn since down,
                            // the same sense as setRotation. For example, a touch that starts
                            // right of centre (0 degrees) and is now directly below it (-90
                            // degrees) gives 90, a quarter turn clockwise.
                            double currentDegree = Math.toDegrees(Math.atan2(pivy-locationInView_y, locationInView_x - pivx));

                            double final_degree = originalDegree - currentDegree;

                            // The angle is cut to whole degrees and moved into 0 to 359 before
                            // being added to the rotation the sticker had at touch down.
                            int x1 = (int) final_degree;
                            if (x1 < 0)
                                x1 += 360;

                            layGroup.setRotation((startDegree + x1 ) % 360);


                            break;
                    }
                    return true;
                }
                return freeze;
            }
        });

        btndel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (!freeze) {


                    // The listener is told before the view leaves its parent, so it still sees the
                    // sticker attached.
                    if (mDeleteListener != null) {
                        mDeleteListener.onDeleteStickerView(mStickerId);
                    }

                    layBg = (RelativeLayout) getParent();
                    layBg.performClick();
                    layBg.removeView(layGroup);
                }
            }
        });


    }

    DeleteListener mDeleteListener = null;
    int mStickerId = -1;

    public interface DeleteListener{
        void onDeleteStickerView(int stickerId);
    }



    public void disableAll(){
        btndel.setVisibility(INVISIBLE);
        btnscl.setVisibility(INVISIBLE);
        imgring.setVisibility(INVISIBLE);
    }

    /**
     * Glide loads the path, parsed as a Uri, into a bitmap and sets it on the image
     * asynchronously, so the picture can change after this returns.
     */
    public void refreshImage(String path){
        Glide
                .with(context)
                .asBitmap()
                .load(Uri.parse(path))
                .into(image);
    }

    public void refreshImageWithBitmap(Bitmap bitmap){
        image.setImageBitmap(bitmap);
    }

    public ImageView getImageView(){
        return image;
    }

    /**
     * Reads the alpha from the image view itself, not from the opacity field.
     */
    public float getOpacity(){
        return image.getAlpha();
    }

    /**
     * Drops the cached original bitmap and fires the long click to report the change.
     */
    public void resetImage(){
        originalBitmap = null;
        layGroup.performLongClick();
    }

    /**
     * Replaces any earlier filter with one that turns each pixel grey by weighting each channel
     * 0.33 and then adds the chosen colour's channels, leaving alpha as it was. For a pixel of
     * (90, 90, 90) tinted with a red of 100, red becomes about 189 (89.1 + 100); results are
     * clamped to 0 to 255.
     */
    public void setColor(int newColor){
        image.getDrawable().setColorFilter(null);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(new float[] {
                0.33f, 0.33f, 0.33f, 0, Color.red(newColor),
                0.33f, 0.33f, 0.33f, 0, Color.green(newColor),
                0.33f, 0.33f, 0.33f, 0, Color.blue(newColor),
                0,     0,     0,     1, 0 });

        image.getDrawable().setColorFilter(f);
        image.setTag(newColor);
        layGroup.performLongClick();
    }

    public void setFreeze(boolean freeze){
        this.freeze = freeze;
    }

    /**
     * Each call gives the image the group's id plus the counter and then raises the counter, so
     * successive calls set different ids.
     */
    public void setImageId() {
        image.setId(layGroup.getId() + imageIdCounter);
        imageIdCounter++;
    }

    /**
     * Picks a random top-left margin so that a 400 pixel sticker fits inside the parent. The
     * parent must already be measured, since a size below 400 gives negative margins. For a
     * 1000x800 parent, left falls in 0 to 599 and top in 0 to 399.
     */
    public void setLocation() {


        layBg = (RelativeLayout) getParent();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
                .getLayoutParams();

        layoutParams.topMargin =  (int)(Math.random() * (layBg.getHeight()- 400));
        layoutParams.leftMargin =  (int)(Math.random() * (layBg.getWidth()- 400));

        layGroup.setLayoutParams(layoutParams);
    }

    /**
     * Called on each body touch to bring back the controls that disableAll hides.
     */
    public void visiball(){
        btndel.setVisibility(VISIBLE);
        btnscl.setVisibility(VISIBLE);
        imgring.setVisibility(VISIBLE);
    }
}
