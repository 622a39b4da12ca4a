/*
 * Exposes the message text and the cancel and confirm buttons of the two-button dialog layout as
 * public final fields. Static factories either inflate dialog_two_button or attach to a tree
 * already inflated from it. Each path ends in the library's inflateInternal or bind with that
 * layout id, and the library creates the matching concrete class. The fields are set once in the
 * constructor and always refer to that tree's views.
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
 * Binding for dialog_two_button: the message, the cancel button and the confirm button.
 */
public abstract class DialogTwoButtonBinding extends ViewDataBinding {
  /**
   * Filled from the slot the implementation maps for the cancel button's id, as are the other
   * fields for theirs.
   */
  @NonNull
  public final Button btnCancelTwoButtonDialog;

  @NonNull
  public final Button btnConfirmTwoButtonDialog;

  @NonNull
  public final TextView tvMessageTwoButtonDialog;

  /**
   * Takes views the subclass has already found; the local field count passes through unchanged and
   * is zero for this layout.
   */
  protected DialogTwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancelTwoButtonDialog, Button btnConfirmTwoButtonDialog,
      TextView tvMessageTwoButtonDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelTwoButtonDialog = btnCancelTwoButtonDialog;
    this.btnConfirmTwoButtonDialog = btnConfirmTwoButtonDialog;
    this.tvMessageTwoButtonDialog = tvMessageTwoButtonDialog;
  }

  @NonNull
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the tree is added to root, but the binding still
    // wraps the layout's root.
    return ViewDataBinding.<DialogTwoButtonBinding>inflateInternal(inflater, R.layout.dialog_two_button, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used; the caller adds the returned root view to a dialog or container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<DialogTwoButtonBinding>inflateInternal(inflater, R.layout.dialog_two_button, null, false, component);
  }

  public static DialogTwoButtonBinding bind(@NonNull View view) {
    // The view is expected to be the root of a tree inflated from dialog_two_button.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTwoButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the library maps this layout id to this binding type.
    return (DialogTwoButtonBinding)bind(component, view, R.layout.dialog_two_button);
  }
}
