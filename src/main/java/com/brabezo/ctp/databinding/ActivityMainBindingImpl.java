/*
 * Fills ActivityMainBinding's twelve fields from the inflated activity_main tree and runs an empty
 * binding cycle. The id table assigns slots 1 to 11, and mapBindings puts the root DrawerLayout in
 * slot 0. That lets the constructor pass slot 0 straight in as drawerMain instead of keeping a
 * separate root field. With no variables or observed fields, mDirtyFlags only marks a requested
 * rebind, which executeBindings clears.
 */
package com.brabezo.ctp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Main layout: twelve slots; the root DrawerLayout (drawer_main) is slot 0 and also a field; no
 * includes, no variables.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the index cast in the private constructor; for example
        // lv_branch_drawer is slot 8 and becomes the ExpandableListView argument.
        sViewsWithIds.put(R.id.tv_branch_main, 1);
        sViewsWithIds.put(R.id.btn_ctp_main, 2);
        sViewsWithIds.put(R.id.btn_omr_main, 3);
        sViewsWithIds.put(R.id.iv_omr_main, 4);
        sViewsWithIds.put(R.id.iv_profile_drawer, 5);
        sViewsWithIds.put(R.id.tv_name_drawer, 6);
        sViewsWithIds.put(R.id.tv_country_drawer, 7);
        sViewsWithIds.put(R.id.lv_branch_drawer, 8);
        sViewsWithIds.put(R.id.tv_version_drawer, 9);
        sViewsWithIds.put(R.id.tv_latest_version_drawer, 10);
        sViewsWithIds.put(R.id.btn_logout_drawer, 11);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root at 0 plus eleven id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, so slots appear out of
        // sequence: btnCtpMain is slot 2, btnLogoutDrawer slot 11, drawerMain slot 0.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ExpandableListView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        // The root is reached through drawerMain because it is slot 0; its tag is cleared once
        // mapBindings has read it.
        this.drawerMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; with nothing to bind, it just records that a rebind was
                // asked for.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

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
