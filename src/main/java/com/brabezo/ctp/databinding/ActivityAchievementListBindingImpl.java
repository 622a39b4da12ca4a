/*
 * Concrete binding for activity_achievement_list that finds its 14 views, including the included
 * toolbar binding, and tracks pending work in a dirty-flag bitmask. The constructor maps the view
 * tree into an array with mapBindings, using the static include and id tables, and passes the
 * array entries to the parent constructor. It then calls invalidateAll to schedule a first pass.
 * Changes reported by the toolbar binding set a flag through onFieldChange, and executeBindings
 * clears the flags and runs the toolbar's bindings; this class binds no variables of its own.
 */
package com.brabezo.ctp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityAchievementListBindingImpl extends ActivityAchievementListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout, which includes activity_common; that layout's binding
        // goes into slot 1 of the 14-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"activity_common"},
            new int[] {1},
            new int[] {com.brabezo.ctp.R.layout.activity_common});
        // Maps each view id to its slot in the bindings array, slots 2 to 13; the constructor
        // casts each slot back to its view type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.brabezo.ctp.R.id.tv_branch_index_achievement_list, 2);
        sViewsWithIds.put(com.brabezo.ctp.R.id.tv_branch_achievement_list, 3);
        sViewsWithIds.put(com.brabezo.ctp.R.id.tv_semester_index_achievement_list, 4);
        sViewsWithIds.put(com.brabezo.ctp.R.id.tv_semester_achievement_list, 5);
        sViewsWithIds.put(com.brabezo.ctp.R.id.tv_program_index_achievement_list, 6);
        sViewsWithIds.put(com.brabezo.ctp.R.id.sp_program_achievement_list, 7);
        sViewsWithIds.put(com.brabezo.ctp.R.id.tv_level_index_achievement_list, 8);
        sViewsWithIds.put(com.brabezo.ctp.R.id.sp_level_achievement_list, 9);
        sViewsWithIds.put(com.brabezo.ctp.R.id.rv_achievement_list, 10);
        sViewsWithIds.put(com.brabezo.ctp.R.id.ll_alert_achievement_list, 11);
        sViewsWithIds.put(com.brabezo.ctp.R.id.tv_alert_achievement_list, 12);
        sViewsWithIds.put(com.brabezo.ctp.R.id.btn_read_achievement_list, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAchievementListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityAchievementListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the one observed object, the toolbar binding, which is
        // field 0 in onFieldChange. Arguments follow the parent constructor's order, not the slot
        // numbers, so slot 13 (the read button) comes first.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[13]
            , (com.brabezo.ctp.databinding.ActivityCommonBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag attaches this binding to the root view, so a later bind on the same view can
        // find it.
        setRootTag(root);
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
        if (includeToolbarMain.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
        // Only the catch-all BR._all notice sets flag 0x1; notices for a specific field return
        // false and trigger nothing here.
        if (fieldId == com.brabezo.ctp.BR._all) {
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
            // Flags are cleared under the lock before the work starts, so a change that arrives
            // during execution sets them again and schedules another pass.
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(includeToolbarMain);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeToolbarMain
        flag 1 (0x2L): null
    flag mapping end*/
}
