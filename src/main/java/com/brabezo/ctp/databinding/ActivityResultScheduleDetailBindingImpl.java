/*
 * Maps the schedule-result layout into a 15-slot array and exposes those slots as the superclass's
 * typed fields. Slot 0 is the root LinearLayout, slot 1 is the included activity_common binding,
 * and slots 2 to 14 come from the id table. After construction, invalidateAll schedules a first
 * pass. Rebinding is driven by mDirtyFlags, guarded by the instance lock: bit 0x1 is set when the
 * included toolbar binding reports a whole-object change, and 0x2 is the catch-all. Because the
 * layout binds no expressions of its own, executeBindings only clears the flags and runs the
 * included binding.
 */
package com.brabezo.ctp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.BR;
import com.brabezo.ctp.R;

public class ActivityResultScheduleDetailBindingImpl extends ActivityResultScheduleDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The capacity of 15 matches mapBindings' count. The include entry puts activity_common's
        // binding in slot 1, under the root in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"activity_common"},
            new int[] {1},
            new int[] {R.layout.activity_common});
        // Each id is mapped to a fixed slot; for example, rv_result goes to 12 and tv_alert_result
        // goes to 14. These indexes must agree with the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_info_index_result_schedule_detail, 2);
        sViewsWithIds.put(R.id.tv_info_result_schedule_detail, 3);
        sViewsWithIds.put(R.id.ll_student_list_title_result, 4);
        sViewsWithIds.put(R.id.tv_num_result, 5);
        sViewsWithIds.put(R.id.tv_name_n_id_result, 6);
        sViewsWithIds.put(R.id.tv_omr_result, 7);
        sViewsWithIds.put(R.id.iv_delete_result, 8);
        sViewsWithIds.put(R.id.tv_erp_status_result, 9);
        sViewsWithIds.put(R.id.ll_achv_list_title_result, 10);
        sViewsWithIds.put(R.id.ll_adm_list_title_result, 11);
        sViewsWithIds.put(R.id.rv_result, 12);
        sViewsWithIds.put(R.id.ll_alert_result_schedule_detail, 13);
        sViewsWithIds.put(R.id.tv_alert_result, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Walks the root's view tree once with the two static tables and hands the filled array to the
     * private constructor.
     */
    public ActivityResultScheduleDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityResultScheduleDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the toolbar binding is observed. Arguments follow
        // the superclass's declared order: bindings[1] first for the toolbar, then bindings[8] for
        // the delete icon. A cast that does not match the layout's view type fails with
        // ClassCastException.
        super(bindingComponent, root, 1
            , (com.brabezo.ctp.databinding.ActivityCommonBinding) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // The root LinearLayout from slot 0 has its tag cleared before setRootTag attaches this
        // binding to root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so pending state is settled before the view is drawn.
        invalidateAll();
    }

    /**
     * Overwrites the flags with the catch-all bit 0x2, which drops 0x1. It then invalidates the
     * included toolbar binding and requests a rebind. The write is locked because
     * onChangeIncludeToolbarMain also updates mDirtyFlags.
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
     * Pending work exists if any local bit is set or if the included binding reports pending
     * bindings. The included binding is checked outside the lock.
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
     * Keeps the included toolbar binding on the same lifecycle owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeToolbarMain.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * No variable is stored; the method returns true for any id or value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Field 0 is the toolbar binding. Unknown ids fall through to false, which tells the caller no
     * rebind is needed.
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
     * Sets bit 0x1 only for BR._all, the whole-object change. A specific fieldId returns false
     * without touching the flags.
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
     * Clearing before the work means a change during the pass sets flags again and triggers
     * another rebind. The only work is running the toolbar binding's bindings.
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
