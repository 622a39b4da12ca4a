/*
 * Abstract binding for the edit_login layout that exposes its two input fields as final, non-null
 * views. A generated subclass passes the views in through the constructor. The inflate methods
 * inflate R.layout.edit_login through ViewDataBinding.inflateInternal, and the bind methods wrap a
 * view that is already inflated. The overloads without a component argument fill it in with
 * DataBindingUtil.getDefaultComponent().
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Binding for edit_login: the login id and password fields.
 */
public abstract class EditLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText etIdLogin;

  @NonNull
  public final EditText etPasswordLogin;

  /**
   * The views arrive already found in the layout; _localFieldCount is the number of observed
   * fields and goes to ViewDataBinding unchanged.
   */
  protected EditLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etIdLogin, EditText etPasswordLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etIdLogin = etIdLogin;
    this.etPasswordLogin = etPasswordLogin;
  }

  @NonNull
  public static EditLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends its layout params and the inflated view stays
    // detached from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditLoginBinding>inflateInternal(inflater, R.layout.edit_login, root, attachToRoot, component);
  }

  @NonNull
  public static EditLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<EditLoginBinding>inflateInternal(inflater, R.layout.edit_login, null, false, component);
  }

  public static EditLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding build the binding for this view, and the result is cast
    // to this type.
    return (EditLoginBinding)bind(component, view, R.layout.edit_login);
  }
}
