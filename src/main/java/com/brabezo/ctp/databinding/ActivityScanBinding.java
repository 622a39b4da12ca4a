/*
 * Declares non-null typed references to the views of the activity_scan layout, along with static
 * factories that inflate it or attach to an existing view. The views include a
 * SmartReaderCameraView, four corner frames, four marker frames, two guide frames, a guide image,
 * two guidelines and an end button. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.activity_scan, and bind uses the same id. The base class uses that id to choose
 * the concrete binding that fills these fields. There is no included layout, so nothing is
 * registered as a contained binding.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;
import com.brabezo.ctp.core.SmartReaderCameraView;

/**
 * Fields are final and set only by the constructor, so the concrete binding must supply every view
 * when it is built.
 */
public abstract class ActivityScanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnEndScan;

  /**
   * Typed as the app's own camera view, so callers can reach its methods directly without casting.
   */
  @NonNull
  public final SmartReaderCameraView cvScan;

  @NonNull
  public final FrameLayout flGuildInsideScan;

  @NonNull
  public final FrameLayout flGuildScan;

  @NonNull
  public final FrameLayout flLeftBottomScan;

  @NonNull
  public final FrameLayout flLeftTopScan;

  @NonNull
  public final FrameLayout flMarker1Scan;

  @NonNull
  public final FrameLayout flMarker2Scan;

  @NonNull
  public final FrameLayout flMarker3Scan;

  @NonNull
  public final FrameLayout flMarker4Scan;

  @NonNull
  public final FrameLayout flRightBottomScan;

  @NonNull
  public final FrameLayout flRightTopScan;

  @NonNull
  public final Guideline guidelineHorizontal1;

  @NonNull
  public final Guideline guidelineHorizontal2;

  @NonNull
  public final ImageView ivGuideScan;

  /**
   * Assignments follow parameter order. Nine FrameLayouts arrive in a row, so a subclass that
   * misorders them would silently swap the corner and marker fields. _localFieldCount goes to the
   * base class for observed-field tracking.
   */
  protected ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnEndScan, SmartReaderCameraView cvScan, FrameLayout flGuildInsideScan,
      FrameLayout flGuildScan, FrameLayout flLeftBottomScan, FrameLayout flLeftTopScan,
      FrameLayout flMarker1Scan, FrameLayout flMarker2Scan, FrameLayout flMarker3Scan,
      FrameLayout flMarker4Scan, FrameLayout flRightBottomScan, FrameLayout flRightTopScan,
      Guideline guidelineHorizontal1, Guideline guidelineHorizontal2, ImageView ivGuideScan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEndScan = btnEndScan;
    this.cvScan = cvScan;
    this.flGuildInsideScan = flGuildInsideScan;
    this.flGuildScan = flGuildScan;
    this.flLeftBottomScan = flLeftBottomScan;
    this.flLeftTopScan = flLeftTopScan;
    this.flMarker1Scan = flMarker1Scan;
    this.flMarker2Scan = flMarker2Scan;
    this.flMarker3Scan = flMarker3Scan;
    this.flMarker4Scan = flMarker4Scan;
    this.flRightBottomScan = flRightBottomScan;
    this.flRightTopScan = flRightTopScan;
    this.guidelineHorizontal1 = guidelineHorizontal1;
    this.guidelineHorizontal2 = guidelineHorizontal2;
    this.ivGuideScan = ivGuideScan;
  }

  /**
   * Delegates with the default component from DataBindingUtil. The inflated tree is added to root
   * only when attachToRoot is true and root is non-null.
   */
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload takes an explicit component, and the three-argument inflate funnels into it with
   * activity_scan's layout id.
   */
  @Deprecated
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is returned detached.
   */
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and false for attaching keep the new tree out of any hierarchy.
   */
  @Deprecated
  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_scan, using the default component.
   */
  public static ActivityScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast succeeds only for a view inflated from activity_scan, because the base bind is keyed
   * by that layout id.
   */
  @Deprecated
  public static ActivityScanBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityScanBinding)bind(component, view, R.layout.activity_scan);
  }
}
