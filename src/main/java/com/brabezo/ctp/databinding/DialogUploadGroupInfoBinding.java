/*
 * Exposes the back and select-complete buttons, the header title, the group name and the student
 * list of the upload group layout as public final fields. Static factories either inflate
 * dialog_upload_group_info or attach to a tree already inflated from it. Every path ends in the
 * library's inflateInternal or bind with that layout id, and the library builds the concrete class
 * for it. The five fields are set once in the constructor, so they keep pointing at the tree the
 * binding was built from.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for dialog_upload_group_info: the group member popup of upload step 3; the screen reads
 * these views with findViewById.
 */
public abstract class DialogUploadGroupInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnSelectComplete;

  /**
   * The list view only holds a reference here; this class sets no adapter.
   */
  @NonNull
  public final ListView lvStudentsList;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvTopHeaderTitle;

  /**
   * Takes the five views the subclass looked up; the local field count passes through unchanged
   * and is zero for this layout.
   */
  protected DialogUploadGroupInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, ImageButton btnSelectComplete, ListView lvStudentsList,
      TextView tvGroupName, TextView tvTopHeaderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSelectComplete = btnSelectComplete;
    this.lvStudentsList = lvStudentsList;
    this.tvGroupName = tvGroupName;
    this.tvTopHeaderTitle = tvTopHeaderTitle;
  }

  @NonNull
  public static DialogUploadGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root, but the
    // binding still wraps the layout's root LinearLayout.
    return ViewDataBinding.<DialogUploadGroupInfoBinding>inflateInternal(inflater, R.layout.dialog_upload_group_info, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUploadGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must add the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUploadGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root's layout parameters unresolved until the view is placed in a
    // container.
    return ViewDataBinding.<DialogUploadGroupInfoBinding>inflateInternal(inflater, R.layout.dialog_upload_group_info, null, false, component);
  }

  public static DialogUploadGroupInfoBinding bind(@NonNull View view) {
    // The view is expected to be the root of a tree inflated from dialog_upload_group_info.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUploadGroupInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping this layout id to this binding type.
    return (DialogUploadGroupInfoBinding)bind(component, view, R.layout.dialog_upload_group_info);
  }
}
