/*
 * Holds typed references to the views of the activity_achievement_list layout: a read button, an
 * alert LinearLayout and its text, a RecyclerView, two spinners, several label TextViews and the
 * binding of an included toolbar layout. The static inflate and bind methods create an instance
 * through ViewDataBinding, either by inflating the layout or by attaching to a view that already
 * exists. The overloads without a component fill in DataBindingUtil's default component. A
 * subclass supplies the views through the protected constructor, which also links the toolbar
 * binding to this one.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;

public abstract class ActivityAchievementListBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReadAchievementList;

  @NonNull
  public final ActivityCommonBinding includeToolbarMain;

  @NonNull
  public final LinearLayout llAlertAchievementList;

  @NonNull
  public final RecyclerView rvAchievementList;

  @NonNull
  public final Spinner spLevelAchievementList;

  @NonNull
  public final Spinner spProgramAchievementList;

  @NonNull
  public final TextView tvAlertAchievementList;

  @NonNull
  public final TextView tvBranchAchievementList;

  @NonNull
  public final TextView tvBranchIndexAchievementList;

  @NonNull
  public final TextView tvLevelIndexAchievementList;

  @NonNull
  public final TextView tvProgramIndexAchievementList;

  @NonNull
  public final TextView tvSemesterAchievementList;

  @NonNull
  public final TextView tvSemesterIndexAchievementList;

  protected ActivityAchievementListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReadAchievementList, ActivityCommonBinding includeToolbarMain,
      LinearLayout llAlertAchievementList, RecyclerView rvAchievementList,
      Spinner spLevelAchievementList, Spinner spProgramAchievementList,
      TextView tvAlertAchievementList, TextView tvBranchAchievementList,
      TextView tvBranchIndexAchievementList, TextView tvLevelIndexAchievementList,
      TextView tvProgramIndexAchievementList, TextView tvSemesterAchievementList,
      TextView tvSemesterIndexAchievementList) {
    // _localFieldCount tells the base class how many observed objects this binding tracks for
    // change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReadAchievementList = btnReadAchievementList;
    this.includeToolbarMain = includeToolbarMain;
    // Links the included toolbar binding to this one as its container, so the two are rebound
    // together.
    setContainedBinding(this.includeToolbarMain);
    this.llAlertAchievementList = llAlertAchievementList;
    this.rvAchievementList = rvAchievementList;
    this.spLevelAchievementList = spLevelAchievementList;
    this.spProgramAchievementList = spProgramAchievementList;
    this.tvAlertAchievementList = tvAlertAchievementList;
    this.tvBranchAchievementList = tvBranchAchievementList;
    this.tvBranchIndexAchievementList = tvBranchIndexAchievementList;
    this.tvLevelIndexAchievementList = tvLevelIndexAchievementList;
    this.tvProgramIndexAchievementList = tvProgramIndexAchievementList;
    this.tvSemesterAchievementList = tvSemesterAchievementList;
    this.tvSemesterIndexAchievementList = tvSemesterIndexAchievementList;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * added to root.
   */
  @NonNull
  public static ActivityAchievementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAchievementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_achievement_list and builds the matching binding
    // object for its root view.
    return ViewDataBinding.<ActivityAchievementListBinding>inflateInternal(inflater, R.layout.activity_achievement_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAchievementListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAchievementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAchievementListBinding>inflateInternal(inflater, R.layout.activity_achievement_list, null, false, component);
  }

  /**
   * Binds to a view already inflated from activity_achievement_list instead of inflating it again.
   */
  public static ActivityAchievementListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAchievementListBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the cast relies on the view
    // coming from that layout.
    return (ActivityAchievementListBinding)bind(component, view, R.layout.activity_achievement_list);
  }
}
