/*
 * Turns the inflated activity_student_achv tree into indexed slots, hands the typed views to the
 * superclass, and keeps a dirty bit mask that decides whether a rebind is pending. The layout
 * binds no expressions, so a rebind only clears the mask and runs the included toolbar binding's
 * pending work. Invalidation, pending checks and the lifecycle owner are forwarded to that
 * included binding so the two stay in step. Reads and writes of the mask are synchronized on this
 * binding.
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
 * Class student layout: five slots, slot 1 holding the included activity_common binding; no
 * variables.
 */
public class ActivityStudentAchvBindingImpl extends ActivityStudentAchvBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sizes the include table for all 5 slots. Slot 0, the root, holds a single include: the
        // activity_common layout, whose binding lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"activity_common"},
            new int[] {1},
            new int[] {R.layout.activity_common});
        // Maps each view id to its slot. For example, rv_student goes to slot 3, and the
        // constructor casts that slot to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_info_achv_student, 2);
        sViewsWithIds.put(R.id.rv_student, 3);
        sViewsWithIds.put(R.id.btn_read_student, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityStudentAchvBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 5-element array from the two tables
        // before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityStudentAchvBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 4 (the button)
        // comes first and slot 2 (the text view) comes last.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (com.brabezo.ctp.databinding.ActivityCommonBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping is done. setRootTag then stores this binding
        // on the root view so the binding can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2 (full invalidation) instead of OR-ing it in, which drops the
                // toolbar bit. Nothing is lost, because executeBindings clears every bit either
                // way.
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
        // A clean mask is not enough: pending work in the included toolbar also counts.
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
        // Only the BR._all notification sets the toolbar bit and returns true so the base
        // schedules a rebind. Any other field id is ignored.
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
            // The mask is cleared under the lock before the included binding runs. A change
            // reported during the pass therefore sets a fresh bit and is not lost.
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
