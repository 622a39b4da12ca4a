/*
 * Exposes the group-name text, the cancel and save texts and the student list of the edit group
 * layout as public final fields. Static factories either inflate dialog_edit_group_info or attach
 * to a tree already inflated from it. Each path ends in the library's inflateInternal or bind with
 * that layout id, and the library creates the concrete class. The fields are set once in the
 * constructor, so they always refer to the tree the binding was built from.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for dialog_edit_group_info: the group member popup of the library screen; the screen
 * reads these views with findViewById.
 */
public abstract class DialogEditGroupInfoBinding extends ViewDataBinding {
  /**
   * The list view only holds a reference here; no adapter is set by this class.
   */
  @NonNull
  public final ListView lvStudentsList;

  @NonNull
  public final TextView tvEditGroupCancel;

  @NonNull
  public final TextView tvEditGroupSave;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Takes views the subclass has looked up already; the local field count goes to the parent
   * unchanged and is zero for this layout.
   */
  protected DialogEditGroupInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvStudentsList, TextView tvEditGroupCancel, TextView tvEditGroupSave,
      TextView tvGroupName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvStudentsList = lvStudentsList;
    this.tvEditGroupCancel = tvEditGroupCancel;
    this.tvEditGroupSave = tvEditGroupSave;
    this.tvGroupName = tvGroupName;
  }

  @NonNull
  public static DialogEditGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root; the binding
    // still wraps the layout's root LinearLayout.
    return ViewDataBinding.<DialogEditGroupInfoBinding>inflateInternal(inflater, R.layout.dialog_edit_group_info, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEditGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller adds the returned root to a window or container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as parent leaves the root's layout parameters unresolved until the view is
    // added somewhere.
    return ViewDataBinding.<DialogEditGroupInfoBinding>inflateInternal(inflater, R.layout.dialog_edit_group_info, null, false, component);
  }

  public static DialogEditGroupInfoBinding bind(@NonNull View view) {
    // The view is expected to be the root of a tree inflated from dialog_edit_group_info.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEditGroupInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the library maps this layout id to this binding type.
    return (DialogEditGroupInfoBinding)bind(component, view, R.layout.dialog_edit_group_info);
  }
}
