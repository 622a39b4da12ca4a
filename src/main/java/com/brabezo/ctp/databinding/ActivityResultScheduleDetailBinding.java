/*
 * Declares non-null typed references to the views of the activity_result_schedule_detail layout,
 * along with static factories that inflate that layout or attach to a view already inflated from
 * it. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and bind
 * passes the same id to the base bind. The base class uses that id to pick the concrete binding
 * that finds the views and calls the protected constructor. The included toolbar layout is held as
 * its own binding and is registered as a child of this one.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;

/**
 * All fields are final and set once in the constructor, so a subclass must supply every view at
 * construction time.
 */
public abstract class ActivityResultScheduleDetailBinding extends ViewDataBinding {
  /**
   * Holds the binding of the included common layout rather than a plain view, so its own fields
   * are reached through it.
   */
  @NonNull
  public final ActivityCommonBinding includeToolbarMain;

  @NonNull
  public final ImageView ivDeleteResult;

  @NonNull
  public final LinearLayout llAchvListTitleResult;

  @NonNull
  public final LinearLayout llAdmListTitleResult;

  @NonNull
  public final LinearLayout llAlertResultScheduleDetail;

  @NonNull
  public final LinearLayout llStudentListTitleResult;

  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TextView tvAlertResult;

  @NonNull
  public final TextView tvErpStatusResult;

  @NonNull
  public final TextView tvInfoIndexResultScheduleDetail;

  @NonNull
  public final TextView tvInfoResultScheduleDetail;

  @NonNull
  public final TextView tvNameNIdResult;

  @NonNull
  public final TextView tvNumResult;

  @NonNull
  public final TextView tvOmrResult;

  /**
   * Fields are assigned in parameter order. A subclass that passes arguments in the wrong order
   * would silently swap fields of the same type, such as the six TextViews. _localFieldCount is
   * forwarded to the base class to size its observed-field tracking.
   */
  protected ActivityResultScheduleDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ActivityCommonBinding includeToolbarMain, ImageView ivDeleteResult,
      LinearLayout llAchvListTitleResult, LinearLayout llAdmListTitleResult,
      LinearLayout llAlertResultScheduleDetail, LinearLayout llStudentListTitleResult,
      RecyclerView rvResult, TextView tvAlertResult, TextView tvErpStatusResult,
      TextView tvInfoIndexResultScheduleDetail, TextView tvInfoResultScheduleDetail,
      TextView tvNameNIdResult, TextView tvNumResult, TextView tvOmrResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeToolbarMain = includeToolbarMain;
    // Must come after the field assignment because it reads this.includeToolbarMain. It registers
    // the included binding as a child of this binding.
    setContainedBinding(this.includeToolbarMain);
    this.ivDeleteResult = ivDeleteResult;
    this.llAchvListTitleResult = llAchvListTitleResult;
    this.llAdmListTitleResult = llAdmListTitleResult;
    this.llAlertResultScheduleDetail = llAlertResultScheduleDetail;
    this.llStudentListTitleResult = llStudentListTitleResult;
    this.rvResult = rvResult;
    this.tvAlertResult = tvAlertResult;
    this.tvErpStatusResult = tvErpStatusResult;
    this.tvInfoIndexResultScheduleDetail = tvInfoIndexResultScheduleDetail;
    this.tvInfoResultScheduleDetail = tvInfoResultScheduleDetail;
    this.tvNameNIdResult = tvNameNIdResult;
    this.tvNumResult = tvNumResult;
    this.tvOmrResult = tvOmrResult;
  }

  /**
   * Uses the process-wide default component from DataBindingUtil. When attachToRoot is true and
   * root is non-null, the inflated tree is added to root.
   */
  @NonNull
  public static ActivityResultScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload takes an explicit component and is the one the three-argument inflate delegates
   * to.
   */
  @Deprecated
  @NonNull
  public static ActivityResultScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResultScheduleDetailBinding>inflateInternal(inflater, R.layout.activity_result_schedule_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. Callers use this when no ViewGroup is available yet.
   */
  @NonNull
  public static ActivityResultScheduleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityResultScheduleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root is not added to any
    // hierarchy.
    return ViewDataBinding.<ActivityResultScheduleDetailBinding>inflateInternal(inflater, R.layout.activity_result_schedule_detail, null, false, component);
  }

  /**
   * Attaches to an existing view instead of inflating a new one, using the default component.
   */
  public static ActivityResultScheduleDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultScheduleDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view was inflated from activity_result_schedule_detail, since the
    // base bind is keyed by that layout id.
    return (ActivityResultScheduleDetailBinding)bind(component, view, R.layout.activity_result_schedule_detail);
  }
}
