/*
 * Exposes the message text and confirm button of the one-button dialog layout as public final
 * fields. Static factories either inflate dialog_one_button or attach to a tree already inflated
 * from it. All paths end in the library's inflateInternal or bind with that layout id, and the
 * library chooses the concrete binding class. Both fields are set once in the constructor and keep
 * pointing at the views of that tree.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for dialog_one_button: the message and the confirm button.
 */
public abstract class DialogOneButtonBinding extends ViewDataBinding {
  /**
   * Filled from the slot the implementation maps for the confirm button's id.
   */
  @NonNull
  public final Button btnConfirmOneButtonDialog;

  @NonNull
  public final TextView tvMessageOneButtonDialog;

  /**
   * Receives views already found by the subclass; the local field count passes through unchanged
   * and is zero for this layout.
   */
  protected DialogOneButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirmOneButtonDialog, TextView tvMessageOneButtonDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmOneButtonDialog = btnConfirmOneButtonDialog;
    this.tvMessageOneButtonDialog = tvMessageOneButtonDialog;
  }

  @NonNull
  public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the tree is added to root, but the binding wraps
    // the layout's own root.
    return ViewDataBinding.<DialogOneButtonBinding>inflateInternal(inflater, R.layout.dialog_one_button, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used here; the caller adds the returned root view where it is needed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<DialogOneButtonBinding>inflateInternal(inflater, R.layout.dialog_one_button, null, false, component);
  }

  public static DialogOneButtonBinding bind(@NonNull View view) {
    // The view is expected to be the root of a tree inflated from dialog_one_button.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOneButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the library maps this layout id to this binding type.
    return (DialogOneButtonBinding)bind(component, view, R.layout.dialog_one_button);
  }
}
