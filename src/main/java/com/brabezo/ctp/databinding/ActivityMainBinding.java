/*
 * Declares typed handles for the activity_main layout, whose root is the DrawerLayout, and the
 * static entry points that inflate it or bind to it. The twelve view fields are set once in the
 * protected constructor, in the order its parameters list them, and stay final. Overloads without
 * a component argument pass DataBindingUtil's default component to the deprecated versions. Those
 * versions inflate R.layout.activity_main, or look up the binding of an existing view, and cast
 * the result to this type.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brabezo.ctp.R;

/**
 * Binding for activity_main: the drawer root, the main pane (branch, CTP and OMR buttons) and the
 * end drawer (profile, branch list, version, logout).
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCtpMain;

  @NonNull
  public final Button btnLogoutDrawer;

  /**
   * Typed as a LinearLayout rather than a Button, so callers get the container view and not a
   * Button.
   */
  @NonNull
  public final LinearLayout btnOmrMain;

  /**
   * The layout's root view, stored in slot 0 by the concrete class; there is no separate root
   * field.
   */
  @NonNull
  public final DrawerLayout drawerMain;

  @NonNull
  public final ImageView ivOmrMain;

  @NonNull
  public final ImageView ivProfileDrawer;

  @NonNull
  public final ExpandableListView lvBranchDrawer;

  @NonNull
  public final TextView tvBranchMain;

  @NonNull
  public final TextView tvCountryDrawer;

  @NonNull
  public final TextView tvLatestVersionDrawer;

  @NonNull
  public final TextView tvNameDrawer;

  @NonNull
  public final TextView tvVersionDrawer;

  /**
   * Parameters come in alphabetical field order, not layout order; the concrete class must cast
   * each array slot into the matching position, so a new view needs both a parameter and a slot.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCtpMain, Button btnLogoutDrawer, LinearLayout btnOmrMain, DrawerLayout drawerMain,
      ImageView ivOmrMain, ImageView ivProfileDrawer, ExpandableListView lvBranchDrawer,
      TextView tvBranchMain, TextView tvCountryDrawer, TextView tvLatestVersionDrawer,
      TextView tvNameDrawer, TextView tvVersionDrawer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCtpMain = btnCtpMain;
    this.btnLogoutDrawer = btnLogoutDrawer;
    this.btnOmrMain = btnOmrMain;
    this.drawerMain = drawerMain;
    this.ivOmrMain = ivOmrMain;
    this.ivProfileDrawer = ivProfileDrawer;
    this.lvBranchDrawer = lvBranchDrawer;
    this.tvBranchMain = tvBranchMain;
    this.tvCountryDrawer = tvCountryDrawer;
    this.tvLatestVersionDrawer = tvLatestVersionDrawer;
    this.tvNameDrawer = tvNameDrawer;
    this.tvVersionDrawer = tvVersionDrawer;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the drawer tree is added to root; otherwise it
    // is returned unattached.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_main; a view from another layout fails
    // here.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
