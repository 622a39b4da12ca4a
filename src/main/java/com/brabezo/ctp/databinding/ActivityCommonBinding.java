/*
 * Abstract binding for activity_common that exposes the title TextView.
 * ActivityAdmissionListBindingImpl includes this layout and holds this type as its
 * includeToolbarMain. The static inflate and bind overloads all go through ViewDataBinding with
 * R.layout.activity_common; the ones without a component use the default component.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for activity_common, the toolbar bar included by the OMR screens: its title TextView.
 */
public abstract class ActivityCommonBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitleToolbarCommon;

  /**
   * The subclass passes 0 as _localFieldCount, because this layout observes nothing.
   */
  protected ActivityCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitleToolbarCommon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitleToolbarCommon = tvTitleToolbarCommon;
  }

  @NonNull
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root, and the binding still wraps the
    // layout's own root.
    return ViewDataBinding.<ActivityCommonBinding>inflateInternal(inflater, R.layout.activity_common, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<ActivityCommonBinding>inflateInternal(inflater, R.layout.activity_common, null, false, component);
  }

  public static ActivityCommonBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_common.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id matching this binding.
    return (ActivityCommonBinding)bind(component, view, R.layout.activity_common);
  }
}
