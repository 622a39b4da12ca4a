/*
 * Holds typed references to the views of the activity_admission_list layout: a read button, the
 * included toolbar binding, a RecyclerView, and a LinearLayout stored under tvAlertAdmissionList.
 * Its static inflate and bind methods work like those of ActivityAchievementListBinding, creating
 * instances through ViewDataBinding with either the default component or a given one. The
 * constructor links the toolbar binding to this one as its container.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;

public abstract class ActivityAdmissionListBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReadAdmissionList;

  @NonNull
  public final ActivityCommonBinding includeToolbarMain;

  @NonNull
  public final RecyclerView rvAdmissionList;

  /**
   * Despite the tv prefix, this field is typed LinearLayout, so callers must use it as a container
   * rather than a TextView.
   */
  @NonNull
  public final LinearLayout tvAlertAdmissionList;

  /**
   * Subclasses pass the views and the observed field count; the toolbar binding is linked before
   * the remaining fields are set.
   */
  protected ActivityAdmissionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReadAdmissionList, ActivityCommonBinding includeToolbarMain,
      RecyclerView rvAdmissionList, LinearLayout tvAlertAdmissionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReadAdmissionList = btnReadAdmissionList;
    this.includeToolbarMain = includeToolbarMain;
    setContainedBinding(this.includeToolbarMain);
    this.rvAdmissionList = rvAdmissionList;
    this.tvAlertAdmissionList = tvAlertAdmissionList;
  }

  @NonNull
  public static ActivityAdmissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdmissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the binding for the root of activity_admission_list; attachToRoot decides whether the
    // inflated tree is added to root.
    return ViewDataBinding.<ActivityAdmissionListBinding>inflateInternal(inflater, R.layout.activity_admission_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAdmissionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAdmissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAdmissionListBinding>inflateInternal(inflater, R.layout.activity_admission_list, null, false, component);
  }

  public static ActivityAdmissionListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAdmissionListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from activity_admission_list; the cast assumes the view
    // came from that layout.
    return (ActivityAdmissionListBinding)bind(component, view, R.layout.activity_admission_list);
  }
}
