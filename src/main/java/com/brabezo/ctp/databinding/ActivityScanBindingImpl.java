/*
 * Maps the scan layout into a 16-slot array: the root ConstraintLayout is in slot 0 and fifteen
 * id'd views fill slots 1 to 15. The slots are passed to the superclass as typed fields. The
 * layout has no includes and no observed fields, so change tracking is a single bit, 0x1, which is
 * set by invalidateAll and cleared by executeBindings. Nothing else is bound, so a binding pass
 * only resets that bit.
 */
package com.brabezo.ctp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

public class ActivityScanBindingImpl extends ActivityScanBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // A null table tells mapBindings there are no included layouts to resolve.
        sIncludes = null;
        // Maps each view id to its slot; for example, cv_scan goes to 1 and btn_end_scan goes to
        // 15. These indexes must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_scan, 1);
        sViewsWithIds.put(R.id.fl_left_top_scan, 2);
        sViewsWithIds.put(R.id.fl_left_bottom_scan, 3);
        sViewsWithIds.put(R.id.fl_right_top_scan, 4);
        sViewsWithIds.put(R.id.fl_right_bottom_scan, 5);
        sViewsWithIds.put(R.id.fl_marker1_scan, 6);
        sViewsWithIds.put(R.id.fl_marker2_scan, 7);
        sViewsWithIds.put(R.id.fl_marker3_scan, 8);
        sViewsWithIds.put(R.id.fl_marker4_scan, 9);
        sViewsWithIds.put(R.id.fl_guild_scan, 10);
        sViewsWithIds.put(R.id.fl_guild_inside_scan, 11);
        sViewsWithIds.put(R.id.iv_guide_scan, 12);
        sViewsWithIds.put(R.id.guideline_horizontal_1, 13);
        sViewsWithIds.put(R.id.guideline_horizontal_2, 14);
        sViewsWithIds.put(R.id.btn_end_scan, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The 16 counts slot 0 plus the fifteen id'd slots, so the array indexes run from 0 to 15.
     */
    public ActivityScanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, and onFieldChange has no cases.
        // Arguments follow the superclass order, not slot order: bindings[15] is the end button
        // and comes first, and bindings[1] is the camera view and comes second.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (com.brabezo.ctp.core.SmartReaderCameraView) bindings[1]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.ImageView) bindings[12]
            );
        // Slot 0 is the root. Its tag is cleared, and then setRootTag attaches this binding to
        // root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the only flag bit, 0x1, under the lock and asks for a rebind. There is no child binding
     * to cascade to.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending exactly when mDirtyFlags is non-zero. It starts as all ones, is set to 0x1 by
     * invalidateAll, and is set to 0 by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores the id and value and always returns true; nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With no observed fields, the switch has no cases and every call returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Only clears the flags, so hasPendingBindings reports false until the next invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
