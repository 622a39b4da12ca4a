/*
 * Exposes the OK button of the permission dialog layout as a public final field. Static factories
 * either inflate dialog_permission or attach to a tree already inflated from it. Every path ends
 * in the library's inflateInternal or bind with that layout id, and the library chooses which
 * concrete binding class to construct.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for dialog_permission: the OK button.
 */
public abstract class DialogPermissionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOkPermissionDialog;

  /**
   * Receives the button the subclass found; the local field count passes through unchanged and is
   * zero for this layout.
   */
  protected DialogPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOkPermissionDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOkPermissionDialog = btnOkPermissionDialog;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the tree is added to root; the binding still
    // wraps the layout's own root.
    return ViewDataBinding.<DialogPermissionBinding>inflateInternal(inflater, R.layout.dialog_permission, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the caller is responsible for adding the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<DialogPermissionBinding>inflateInternal(inflater, R.layout.dialog_permission, null, false, component);
  }

  public static DialogPermissionBinding bind(@NonNull View view) {
    // The view is expected to be the root of a tree inflated from dialog_permission.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library mapping this layout id to this binding type.
    return (DialogPermissionBinding)bind(component, view, R.layout.dialog_permission);
  }
}
