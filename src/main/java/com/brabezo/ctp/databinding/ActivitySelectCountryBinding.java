/*
 * Declares non-null typed references to the activity_select_country layout's guideline and four
 * country TextViews, along with static factories that inflate that layout or attach to an existing
 * view. The inflate overloads route through ViewDataBinding.inflateInternal with
 * R.layout.activity_select_country, and bind passes the same id to the base bind. The base class
 * uses that id to pick the concrete binding, which calls the protected constructor with the views.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brabezo.ctp.R;

/**
 * Every field is final and assigned once in the constructor, so the views cannot be replaced after
 * construction.
 */
public abstract class ActivitySelectCountryBinding extends ViewDataBinding {
  @NonNull
  public final Guideline glDialogSelectCountry;

  @NonNull
  public final TextView tvChinaSelectCountry;

  @NonNull
  public final TextView tvJapanSelectCountry;

  @NonNull
  public final TextView tvKoreaSelectCountry;

  @NonNull
  public final TextView tvVietnamSelectCountry;

  /**
   * The four TextViews share a type, so a subclass passing them in the wrong order would silently
   * swap the country fields. _localFieldCount is forwarded to the base class.
   */
  protected ActivitySelectCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline glDialogSelectCountry, TextView tvChinaSelectCountry, TextView tvJapanSelectCountry,
      TextView tvKoreaSelectCountry, TextView tvVietnamSelectCountry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glDialogSelectCountry = glDialogSelectCountry;
    this.tvChinaSelectCountry = tvChinaSelectCountry;
    this.tvJapanSelectCountry = tvJapanSelectCountry;
    this.tvKoreaSelectCountry = tvKoreaSelectCountry;
    this.tvVietnamSelectCountry = tvVietnamSelectCountry;
  }

  /**
   * Uses DataBindingUtil's default component. The new tree joins root only if attachToRoot is true
   * and root is non-null.
   */
  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the three-argument inflate ends here with the select-country
   * layout id.
   */
  @Deprecated
  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectCountryBinding>inflateInternal(inflater, R.layout.activity_select_country, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached.
   */
  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and false for attaching keep the inflated tree out of any hierarchy.
   */
  @Deprecated
  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySelectCountryBinding>inflateInternal(inflater, R.layout.activity_select_country, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ActivitySelectCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only if view came from activity_select_country, because the base bind is keyed
   * by that layout id.
   */
  @Deprecated
  public static ActivitySelectCountryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySelectCountryBinding)bind(component, view, R.layout.activity_select_country);
  }
}
