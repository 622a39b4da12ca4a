/*
 * Wires the activity_login views, including the nested edit_login binding, into
 * ActivityLoginBinding and keeps the child's binding state in step with its own. mapBindings fills
 * a four-slot array, using the include table for slot 1 and the id table for slots 2 and 3.
 * Invalidation, pending checks, the lifecycle owner and executeBindings all pass through to
 * includeEditLogin. A change that the child reports through observed slot 0 sets bit 0x1 of
 * mDirtyFlags, while bit 0x2 stands for a full invalidate.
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
 * Login layout: four slots, slot 1 holding the included edit_login binding; no variables.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include sits under slot 0, the root LinearLayout, and its binding is stored in slot
        // 1, which the constructor casts to EditLoginBinding.
        sIncludes.setIncludes(0, 
            new String[] {"edit_login"},
            new int[] {1},
            new int[] {R.layout.edit_login});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_country_login, 2);
        sViewsWithIds.put(R.id.btn_login, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field slot 0, the slot onFieldChange uses for the included binding.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (com.brabezo.ctp.databinding.EditLoginBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation; the child is invalidated too, so both rebind
                // together.
                mDirtyFlags = 0x2L;
        }
        includeEditLogin.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work when the child has some: flags of 0 with a
        // dirty edit_login binding gives true.
        if (includeEditLogin.hasPendingBindings()) {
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
        includeEditLogin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeEditLogin((com.brabezo.ctp.databinding.EditLoginBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeEditLogin(com.brabezo.ctp.databinding.EditLoginBinding IncludeEditLogin, int fieldId) {
        // Only BR._all, a change to the whole child, marks this binding dirty; any other field id
        // returns false.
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
        // The child's bindings run after this binding's flags are cleared, so it updates in the
        // same pass.
        executeBindingsOn(includeEditLogin);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeEditLogin
        flag 1 (0x2L): null
    flag mapping end*/
}
