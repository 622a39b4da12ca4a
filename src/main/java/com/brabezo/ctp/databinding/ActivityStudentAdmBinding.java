/*
 * Gives typed access to the views of the activity_student_adm layout, with static inflate and bind
 * entry points. The short overloads fill in DataBindingUtil's default component and delegate to
 * the deprecated overloads. Those call the ViewDataBinding base with this layout's id, and the
 * base builds the concrete subclass whose constructor supplies the views stored in the final
 * fields here.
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
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;

/**
 * Binding for activity_student_adm: the included toolbar, the session info, the examinee list and
 * the read button.
 */
public abstract class ActivityStudentAdmBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReadStudent;

  @NonNull
  public final ActivityCommonBinding includeToolbarMain;

  @NonNull
  public final RecyclerView rvStudent;

  @NonNull
  public final TextView tvInfoAdmStudent;

  /**
   * Takes views already resolved by the subclass. _localFieldCount sets how many observable slots
   * the base keeps, and the subclass passes 1 to cover the included toolbar.
   */
  protected ActivityStudentAdmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReadStudent, ActivityCommonBinding includeToolbarMain, RecyclerView rvStudent,
      TextView tvInfoAdmStudent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReadStudent = btnReadStudent;
    this.includeToolbarMain = includeToolbarMain;
    // Registers the included binding so its pending bindings and lifecycle owner follow this
    // binding.
    setContainedBinding(this.includeToolbarMain);
    this.rvStudent = rvStudent;
    this.tvInfoAdmStudent = tvInfoAdmStudent;
  }

  /**
   * With attachToRoot true the inflated view becomes a child of root. With false, root only
   * provides layout parameters, and a null root provides none.
   */
  @NonNull
  public static ActivityStudentAdmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStudentAdmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStudentAdmBinding>inflateInternal(inflater, R.layout.activity_student_adm, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudentAdmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is passed, so layout parameters on the root element are not resolved against any
   * container.
   */
  @NonNull
  @Deprecated
  public static ActivityStudentAdmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is returned unattached.
    return ViewDataBinding.<ActivityStudentAdmBinding>inflateInternal(inflater, R.layout.activity_student_adm, null, false, component);
  }

  /**
   * Expects the root view of an inflated activity_student_adm layout. The base lookup is keyed by
   * that layout id before the result is cast to this type.
   */
  public static ActivityStudentAdmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudentAdmBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStudentAdmBinding)bind(component, view, R.layout.activity_student_adm);
  }
}
