/*
 * Maps the activity_result tree, with its nested activity_common binding, onto
 * ActivityResultBinding and ties the child's binding cycle to its own. mapBindings fills thirteen
 * slots: the root at 0, the include's binding at 1 and the eleven id views at 2 to 12.
 * Invalidation, pending checks, the lifecycle owner and executeBindings all reach
 * includeToolbarMain. A whole-child change reported through local field 0 sets bit 0x1 in
 * mDirtyFlags, while 0x2 marks a full invalidate.
 */
package com.brabezo.ctp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.BR;
import com.brabezo.ctp.R;

/**
 * Result layout: thirteen slots, slot 1 holding the included activity_common binding; no variables.
 */
public class ActivityResultBindingImpl extends ActivityResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The include hangs under slot 0, the root, and its binding goes to slot 1, which the
        // constructor casts to ActivityCommonBinding.
        sIncludes.setIncludes(0, 
            new String[] {"activity_common"},
            new int[] {1},
            new int[] {R.layout.activity_common});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 12 must match the casts below; for example rv_result is slot 10 and becomes
        // the RecyclerView argument.
        sViewsWithIds.put(R.id.tv_info_index_result, 2);
        sViewsWithIds.put(R.id.tv_info_result, 3);
        sViewsWithIds.put(R.id.tv_done_result, 4);
        sViewsWithIds.put(R.id.tv_yet_result, 5);
        sViewsWithIds.put(R.id.tv_schedule_result, 6);
        sViewsWithIds.put(R.id.ll_student_list_title_result, 7);
        sViewsWithIds.put(R.id.ll_adm_list_title_result, 8);
        sViewsWithIds.put(R.id.ll_achv_list_title_result, 9);
        sViewsWithIds.put(R.id.rv_result, 10);
        sViewsWithIds.put(R.id.ll_alert_result, 11);
        sViewsWithIds.put(R.id.btn_send_result, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen is one root slot, one include slot and eleven id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, so slots jump about: btnSendResult
        // is 12, then the include at 1, then llAchvListTitleResult at 9.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[12]
            , (com.brabezo.ctp.databinding.ActivityCommonBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and invalidates the child as well.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        includeToolbarMain.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar binding counts as pending for this one, even when this
        // binding's own flags are 0.
        if (includeToolbarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables; any id is ignored and reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down keeps the child under the same lifecycle as its parent.
        includeToolbarMain.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeToolbarMain((com.brabezo.ctp.databinding.ActivityCommonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeToolbarMain(com.brabezo.ctp.databinding.ActivityCommonBinding IncludeToolbarMain, int fieldId) {
        // Only BR._all marks this binding dirty; other field ids from the child return false and
        // change nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings in the same pass, after this binding's flags are
        // cleared.
        executeBindingsOn(includeToolbarMain);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeToolbarMain
        flag 1 (0x2L): null
    flag mapping end*/
}
