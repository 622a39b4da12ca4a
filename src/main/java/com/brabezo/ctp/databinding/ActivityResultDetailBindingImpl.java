/*
 * Ties the result-detail screen's layout to typed view fields and keeps track of whether a rebind
 * is pending. The static tables tell mapBindings where each view goes in a 15-slot array. Slot 0
 * is the root ConstraintLayout, slot 1 is the included activity_common binding, and slots 2 to 14
 * are views found by id. The constructor passes those slots to the superclass constructor and then
 * calls invalidateAll, so a first binding pass is scheduled. mDirtyFlags is read and written under
 * the instance lock: bit 0x1 marks a change in the included toolbar binding and bit 0x2 forces a
 * full rebind. executeBindings clears the flags and forwards the work to the included binding.
 */
package com.brabezo.ctp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.BR;
import com.brabezo.ctp.R;

public class ActivityResultDetailBindingImpl extends ActivityResultDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 15 must equal the array length given to mapBindings. setIncludes at index 0 says the
        // view in slot 0 holds one include of activity_common, and that include's binding is
        // placed in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"activity_common"},
            new int[] {1},
            new int[] {R.layout.activity_common});
        // Each put maps a view id to the array index that the private constructor later casts and
        // passes on; for example, the guideline id lands in slot 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_info_result_detail, 2);
        sViewsWithIds.put(R.id.tv_info_index_result_detail, 3);
        sViewsWithIds.put(R.id.tv_info_result_detail, 4);
        sViewsWithIds.put(R.id.tv_stdid_title_result_detail, 5);
        sViewsWithIds.put(R.id.fl_divider_image, 6);
        sViewsWithIds.put(R.id.iv_stdid_image, 7);
        sViewsWithIds.put(R.id.fl_divider2_image, 8);
        sViewsWithIds.put(R.id.tv_stdid_num_image, 9);
        sViewsWithIds.put(R.id.tv_listening_title_image, 10);
        sViewsWithIds.put(R.id.tv_reading_title_image, 11);
        sViewsWithIds.put(R.id.iv_listening_result_detail, 12);
        sViewsWithIds.put(R.id.iv_reading_result_detail, 13);
        sViewsWithIds.put(R.id.guide_result_detail, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root's view tree once and fills a 15-element array using sIncludes and
     * sViewsWithIds; the private constructor then unpacks that array.
     */
    public ActivityResultDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityResultDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which is the toolbar binding seen as field
        // 0 in onFieldChange. Arguments follow the superclass parameter order, not slot order, so
        // bindings[8] comes first. Each cast must match the layout's view type, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (com.brabezo.ctp.databinding.ActivityCommonBinding) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 is the root view. Its tag is cleared, and setRootTag then attaches this binding
        // to root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so bindings run before the first frame is
        // drawn.
        invalidateAll();
    }

    /**
     * The assignment keeps only bit 0x2 and drops any pending 0x1. It runs under the lock because
     * onChangeIncludeToolbarMain also writes this field. Invalidation then cascades into the
     * included binding before a rebind is scheduled.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        includeToolbarMain.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true when any local bit is set or when the included binding has pending work. The
     * lock is released before the included binding is asked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeToolbarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Forwards the same owner to the included toolbar binding, so both observe one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeToolbarMain.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Stores nothing and returns true for every variableId and value, including null.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Only local field 0, the included toolbar binding, is handled. Any other id returns false, so
     * no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeToolbarMain((com.brabezo.ctp.databinding.ActivityCommonBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true. A change to one specific
     * field of the included binding returns false and leaves the flags unchanged.
     */
    private boolean onChangeIncludeToolbarMain(com.brabezo.ctp.databinding.ActivityCommonBinding IncludeToolbarMain, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are cleared before the work runs, so a change that arrives during the pass marks the
     * binding dirty again. The only work here is running the included binding's pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeToolbarMain);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeToolbarMain
        flag 1 (0x2L): null
    flag mapping end*/
}
