/*
 * Gives typed access to the back and continue buttons, the two tab buttons, the class list and the
 * empty-list text of activity_upload_step2, along with static inflate and bind entry points. The
 * short overloads supply DataBindingUtil's default component and delegate to the deprecated
 * overloads. Those call the ViewDataBinding base with this layout's id, and the base builds the
 * concrete subclass, whose constructor assigns these final fields.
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
 * Binding for activity_upload_step2: the upload step 2 (class choice with two tabs); the activity
 * itself reads these views with findViewById.
 */
public abstract class ActivityUploadStep2Binding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnTabOtherClasses;

  @NonNull
  public final Button btnTabTodayClass;

  @NonNull
  public final ListView lvClassList;

  @NonNull
  public final TextView tvEmptyList;

  /**
   * Stores views already located by the subclass. This layout has no include, so no contained
   * binding is registered.
   */
  protected ActivityUploadStep2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, Button btnContinue, Button btnTabOtherClasses, Button btnTabTodayClass,
      ListView lvClassList, TextView tvEmptyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnTabOtherClasses = btnTabOtherClasses;
    this.btnTabTodayClass = btnTabTodayClass;
    this.lvClassList = lvClassList;
    this.tvEmptyList = tvEmptyList;
  }

  /**
   * With attachToRoot true the inflated view is added to root as a child. Otherwise root only
   * lends its layout parameters.
   */
  @NonNull
  public static ActivityUploadStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUploadStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadStep2Binding>inflateInternal(inflater, R.layout.activity_upload_step2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUploadStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attachment, so the root element's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  @Deprecated
  public static ActivityUploadStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUploadStep2Binding>inflateInternal(inflater, R.layout.activity_upload_step2, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_upload_step2 layout. The base resolves the
   * binding by that layout id before the cast.
   */
  public static ActivityUploadStep2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUploadStep2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUploadStep2Binding)bind(component, view, R.layout.activity_upload_step2);
  }
}
