/*
 * Gives typed access to the back, continue, brand, branch and type buttons and the type container
 * of activity_upload_step1, along with static inflate and bind entry points. The short overloads
 * add DataBindingUtil's default component and delegate to the deprecated overloads. Those call the
 * ViewDataBinding base with this layout's id, and the base constructs the concrete subclass, whose
 * constructor fills these final fields.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for activity_upload_step1: the upload step 1 (brand, branch, type); the activity itself
 * reads these views with findViewById.
 */
public abstract class ActivityUploadStep1Binding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnSelectBranch;

  @NonNull
  public final Button btnSelectBrand;

  @NonNull
  public final Button btnSelectType;

  @NonNull
  public final LinearLayout llTypeUploadStep1;

  /**
   * Takes views the subclass already resolved. Nothing is registered as a contained binding,
   * because this layout includes no other binding layout.
   */
  protected ActivityUploadStep1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, Button btnContinue, Button btnSelectBranch, Button btnSelectBrand,
      Button btnSelectType, LinearLayout llTypeUploadStep1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnSelectBranch = btnSelectBranch;
    this.btnSelectBrand = btnSelectBrand;
    this.btnSelectType = btnSelectType;
    this.llTypeUploadStep1 = llTypeUploadStep1;
  }

  /**
   * If attachToRoot is true, the inflated view is added to root. If false, root only supplies
   * layout parameters, and a null root supplies none.
   */
  @NonNull
  public static ActivityUploadStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUploadStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadStep1Binding>inflateInternal(inflater, R.layout.activity_upload_step1, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent or attachment, so the root element's layout parameters have no
   * container to resolve against.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadStep1Binding>inflateInternal(inflater, R.layout.activity_upload_step1, null, false, component);
  }

  /**
   * Expects the root view of an inflated activity_upload_step1 layout, because the base lookup
   * uses that layout id before the cast.
   */
  public static ActivityUploadStep1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUploadStep1Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUploadStep1Binding)bind(component, view, R.layout.activity_upload_step1);
  }
}
