/*
 * Declares the typed view handles for the activity_login layout and the static entry points that
 * inflate it or attach to it. Each inflate or bind overload without a component argument forwards
 * to its deprecated twin with DataBindingUtil's default component. That twin inflates
 * R.layout.activity_login, or binds an existing view, and casts the result to this type. The
 * protected constructor is the only place the final fields are set, and it registers the included
 * edit_login binding as a child.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for activity_login: the chosen country, the included id/password fields (edit_login)
 * and the login button.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditLoginBinding includeEditLogin;

  @NonNull
  public final TextView tvCountryLogin;

  /**
   * _localFieldCount tells the base class how many observed slots to reserve; the concrete login
   * binding passes 1, for the included binding.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, EditLoginBinding includeEditLogin, TextView tvCountryLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.includeEditLogin = includeEditLogin;
    // Registers the included binding so its pending bindings and lifecycle owner follow this
    // binding.
    setContainedBinding(this.includeEditLogin);
    this.tvCountryLogin = tvCountryLogin;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root; the cast
    // requires the layout to yield a binding of this class.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_login; the cast holds only if
    // the view came from that layout.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
