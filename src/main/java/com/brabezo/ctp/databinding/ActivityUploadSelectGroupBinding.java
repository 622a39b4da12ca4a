/*
 * Gives typed access to the back, continue, group-list and class-name views of the
 * activity_upload_select_group layout, along with static inflate and bind entry points. The short
 * overloads supply DataBindingUtil's default component and delegate to the deprecated overloads.
 * Those call the ViewDataBinding base with this layout's id, and the base builds the concrete
 * subclass, whose constructor fills these final fields.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for activity_upload_select_group: the upload step 3 (group choice); the activity itself
 * reads these views with findViewById.
 */
public abstract class ActivityUploadSelectGroupBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ListView lvGroupList;

  @NonNull
  public final TextView tvClassName;

  /**
   * Receives views already found by the subclass. No contained binding is registered, because this
   * layout has no include.
   */
  protected ActivityUploadSelectGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, Button btnContinue, ListView lvGroupList, TextView tvClassName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.lvGroupList = lvGroupList;
    this.tvClassName = tvClassName;
  }

  /**
   * If attachToRoot is true, the inflated view is added to root. Otherwise root only provides
   * layout parameters.
   */
  @NonNull
  public static ActivityUploadSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUploadSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadSelectGroupBinding>inflateInternal(inflater, R.layout.activity_upload_select_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadSelectGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the root element's layout parameters are not
   * resolved against a container.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadSelectGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadSelectGroupBinding>inflateInternal(inflater, R.layout.activity_upload_select_group, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_upload_select_group layout, since the base
   * lookup is keyed by that layout id.
   */
  public static ActivityUploadSelectGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUploadSelectGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUploadSelectGroupBinding)bind(component, view, R.layout.activity_upload_select_group);
  }
}
