/*
 * Declares the typed handles for the activity_result layout and the static factory methods that
 * inflate it or bind to an existing view. The protected constructor stores each view once and
 * registers the included activity_common binding, held in includeToolbarMain, as a child.
 * Overloads without a component argument forward DataBindingUtil's default component to the
 * deprecated overloads. Those overloads inflate R.layout.activity_result, or bind the given view,
 * and cast the result to this type.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;

/**
 * Binding for activity_result: the included toolbar, the info block, the three tabs, the list
 * title rows, the list, the alert container and the send button.
 */
public abstract class ActivityResultBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSendResult;

  /**
   * A nested binding object for the included activity_common layout, not a view.
   */
  @NonNull
  public final ActivityCommonBinding includeToolbarMain;

  @NonNull
  public final LinearLayout llAchvListTitleResult;

  @NonNull
  public final LinearLayout llAdmListTitleResult;

  /**
   * A plain LinearLayout container; its children are not exposed as fields here.
   */
  @NonNull
  public final LinearLayout llAlertResult;

  @NonNull
  public final LinearLayout llStudentListTitleResult;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvDoneResult;

  @NonNull
  public final TextView tvInfoIndexResult;

  @NonNull
  public final TextView tvInfoResult;

  @NonNull
  public final TextView tvScheduleResult;

  @NonNull
  public final TextView tvYetResult;

  /**
   * Eleven views plus one nested binding, with parameters in alphabetical field order; the
   * concrete class must cast its array slots in this same order and passes _localFieldCount 1 for
   * the nested binding.
   */
  protected ActivityResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSendResult, ActivityCommonBinding includeToolbarMain,
      LinearLayout llAchvListTitleResult, LinearLayout llAdmListTitleResult,
      LinearLayout llAlertResult, LinearLayout llStudentListTitleResult, RecyclerView rvResult,
      TextView tvDoneResult, TextView tvInfoIndexResult, TextView tvInfoResult,
      TextView tvScheduleResult, TextView tvYetResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSendResult = btnSendResult;
    this.includeToolbarMain = includeToolbarMain;
    // Registers the included binding so its pending bindings and lifecycle owner follow this
    // binding.
    setContainedBinding(this.includeToolbarMain);
    this.llAchvListTitleResult = llAchvListTitleResult;
    this.llAdmListTitleResult = llAdmListTitleResult;
    this.llAlertResult = llAlertResult;
    this.llStudentListTitleResult = llStudentListTitleResult;
    this.rvResult = rvResult;
    this.tvDoneResult = tvDoneResult;
    this.tvInfoIndexResult = tvInfoIndexResult;
    this.tvInfoResult = tvInfoResult;
    this.tvScheduleResult = tvScheduleResult;
    this.tvYetResult = tvYetResult;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is null the inflated tree cannot be attached, whatever attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to this type, so R.layout.activity_result must produce an
    // ActivityResultBinding.
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<ActivityResultBinding>inflateInternal(inflater, R.layout.activity_result, null, false, component);
  }

  public static ActivityResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_result.
    return (ActivityResultBinding)bind(component, view, R.layout.activity_result);
  }
}
