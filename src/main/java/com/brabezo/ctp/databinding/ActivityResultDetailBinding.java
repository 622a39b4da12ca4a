/*
 * Declares typed handles for the activity_result_detail layout and the static methods that inflate
 * it or bind to an existing view. Besides plain views, it holds a ConstraintLayout Guideline and
 * the nested activity_common binding. The protected constructor registers that nested binding as a
 * child right after storing it. Overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated ones. Those inflate R.layout.activity_result_detail, or bind
 * the given view, and cast the result to this type.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for activity_result_detail: the included toolbar, the info block, the student id image
 * and number, and the listening and reading images.
 */
public abstract class ActivityResultDetailBinding extends ViewDataBinding {
  /**
   * Two FrameLayout dividers are exposed; flDivider2Image is the second, a separate view from
   * flDividerImage.
   */
  @NonNull
  public final FrameLayout flDivider2Image;

  @NonNull
  public final FrameLayout flDividerImage;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and draws nothing; it is
   * exposed like any other view.
   */
  @NonNull
  public final Guideline guideResultDetail;

  /**
   * A nested binding object for the included activity_common layout, not a view.
   */
  @NonNull
  public final ActivityCommonBinding includeToolbarMain;

  @NonNull
  public final ImageView ivListeningResultDetail;

  @NonNull
  public final ImageView ivReadingResultDetail;

  @NonNull
  public final ImageView ivStdidImage;

  @NonNull
  public final LinearLayout llInfoResultDetail;

  @NonNull
  public final TextView tvInfoIndexResultDetail;

  @NonNull
  public final TextView tvInfoResultDetail;

  @NonNull
  public final TextView tvListeningTitleImage;

  @NonNull
  public final TextView tvReadingTitleImage;

  @NonNull
  public final TextView tvStdidNumImage;

  @NonNull
  public final TextView tvStdidTitleResultDetail;

  /**
   * Fourteen parameters in alphabetical field order, with the nested binding in fourth place; the
   * concrete class must pass its array slots in exactly this order.
   */
  protected ActivityResultDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flDivider2Image, FrameLayout flDividerImage, Guideline guideResultDetail,
      ActivityCommonBinding includeToolbarMain, ImageView ivListeningResultDetail,
      ImageView ivReadingResultDetail, ImageView ivStdidImage, LinearLayout llInfoResultDetail,
      TextView tvInfoIndexResultDetail, TextView tvInfoResultDetail, TextView tvListeningTitleImage,
      TextView tvReadingTitleImage, TextView tvStdidNumImage, TextView tvStdidTitleResultDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flDivider2Image = flDivider2Image;
    this.flDividerImage = flDividerImage;
    this.guideResultDetail = guideResultDetail;
    this.includeToolbarMain = includeToolbarMain;
    // Registers the included binding so its pending bindings and lifecycle owner follow this
    // binding.
    setContainedBinding(this.includeToolbarMain);
    this.ivListeningResultDetail = ivListeningResultDetail;
    this.ivReadingResultDetail = ivReadingResultDetail;
    this.ivStdidImage = ivStdidImage;
    this.llInfoResultDetail = llInfoResultDetail;
    this.tvInfoIndexResultDetail = tvInfoIndexResultDetail;
    this.tvInfoResultDetail = tvInfoResultDetail;
    this.tvListeningTitleImage = tvListeningTitleImage;
    this.tvReadingTitleImage = tvReadingTitleImage;
    this.tvStdidNumImage = tvStdidNumImage;
    this.tvStdidTitleResultDetail = tvStdidTitleResultDetail;
  }

  @NonNull
  public static ActivityResultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_result_detail; with attachToRoot true and a non-null root, the tree is
    // added to root, otherwise it is returned unattached.
    return ViewDataBinding.<ActivityResultDetailBinding>inflateInternal(inflater, R.layout.activity_result_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityResultDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityResultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<ActivityResultDetailBinding>inflateInternal(inflater, R.layout.activity_result_detail, null, false, component);
  }

  public static ActivityResultDetailBinding bind(@NonNull View view) {
    // Uses the default component; the deprecated overload does the lookup and cast.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResultDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_result_detail.
    return (ActivityResultDetailBinding)bind(component, view, R.layout.activity_result_detail);
  }
}
