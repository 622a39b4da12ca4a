/*
 * Abstract binding for activity_class_story that exposes eight views as final fields; the
 * generated subclass fills them from mapped slots. Every inflate and bind overload ends in
 * ViewDataBinding with R.layout.activity_class_story. The overloads without a component argument
 * use DataBindingUtil's default component. None of the fields is nullable, so each view must exist
 * in the layout.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;

/**
 * Binding for activity_class_story: the class story screen: header buttons, title, time, comment
 * and the image list inside a ScrollView.
 */
public abstract class ActivityClassStoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final ScrollView svContents;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvDeleteClassStory;

  @NonNull
  public final TextView tvEditClassStory;

  @NonNull
  public final TextView tvTitleFeed;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * _localFieldCount is how many observable fields the subclass tracks;
   * ActivityClassStoryBindingImpl passes 0. The view parameters are in field-name order, which is
   * not the layout's slot order.
   */
  protected ActivityClassStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, RecyclerView rvImageList, ScrollView svContents, TextView tvComment,
      TextView tvDeleteClassStory, TextView tvEditClassStory, TextView tvTitleFeed,
      TextView tvUpdateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.rvImageList = rvImageList;
    this.svContents = svContents;
    this.tvComment = tvComment;
    this.tvDeleteClassStory = tvDeleteClassStory;
    this.tvEditClassStory = tvEditClassStory;
    this.tvTitleFeed = tvTitleFeed;
    this.tvUpdateTime = tvUpdateTime;
  }

  @NonNull
  public static ActivityClassStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default binding component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClassStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root, and the binding still wraps the
    // layout's own root view.
    return ViewDataBinding.<ActivityClassStoryBinding>inflateInternal(inflater, R.layout.activity_class_story, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClassStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClassStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view's layout parameters are not resolved against any
    // container; the caller attaches the view later.
    return ViewDataBinding.<ActivityClassStoryBinding>inflateInternal(inflater, R.layout.activity_class_story, null, false, component);
  }

  public static ActivityClassStoryBinding bind(@NonNull View view) {
    // Uses the default component, like the parameterless inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClassStoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_class_story; the cast relies on the layout
    // id matching this binding.
    return (ActivityClassStoryBinding)bind(component, view, R.layout.activity_class_story);
  }
}
