/*
 * Abstract binding for activity_library that exposes the camera button, toolbar, list and
 * empty-list label as final non-null fields. Every static inflate and bind overload ends in
 * ViewDataBinding with R.layout.activity_library. The overloads without a component use
 * DataBindingUtil's default component. The generated subclass supplies the views in constructor
 * parameter order.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;

/**
 * Binding for activity_library: the library feed: toolbar, list, empty label and camera button.
 */
public abstract class ActivityLibraryBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCamera;

  @NonNull
  public final Toolbar libraryToolbar;

  @NonNull
  public final RecyclerView rvLibraryList;

  @NonNull
  public final TextView tvEmptyLibraryList;

  /**
   * View parameters are in field-name order, and the subclass decides _localFieldCount.
   */
  protected ActivityLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCamera, Toolbar libraryToolbar, RecyclerView rvLibraryList,
      TextView tvEmptyLibraryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCamera = btnCamera;
    this.libraryToolbar = libraryToolbar;
    this.rvLibraryList = rvLibraryList;
    this.tvEmptyLibraryList = tvEmptyLibraryList;
  }

  @NonNull
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root, and the binding still wraps the
    // layout's own root.
    return ViewDataBinding.<ActivityLibraryBinding>inflateInternal(inflater, R.layout.activity_library, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root is unattached and its XML layout parameters are
    // not applied to any container.
    return ViewDataBinding.<ActivityLibraryBinding>inflateInternal(inflater, R.layout.activity_library, null, false, component);
  }

  public static ActivityLibraryBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLibraryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_library; the cast relies on that layout
    // id.
    return (ActivityLibraryBinding)bind(component, view, R.layout.activity_library);
  }
}
