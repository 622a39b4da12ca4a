/*
 * Exposes the four views of the video play layout as public final fields, and offers static
 * factories that build a binding either by inflating that layout or by attaching to a tree already
 * inflated from it. Every factory ends in one of two library calls keyed on
 * R.layout.activity_video_play, inflateInternal or bind, and the library picks the concrete
 * binding class for that layout id. The fields are set once in the constructor, so a binding
 * always points at the views of the tree it was built from.
 */
package com.brabezo.ctp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import com.brabezo.ctp.R;

/**
 * Binding for activity_video_play: the video player screen; the activity itself reads these views
 * with findViewById.
 */
public abstract class ActivityVideoPlayBinding extends ViewDataBinding {
  /**
   * Each view field is filled by the implementation from the slot its id is mapped to, and is
   * never reassigned.
   */
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnSelect;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final PlayerView viewVideo;

  /**
   * The subclass passes views it has already looked up; the local field count goes to the parent
   * unchanged and is zero for this layout.
   */
  protected ActivityVideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, ImageButton btnSelect, ImageView ivThumbnail, PlayerView viewVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSelect = btnSelect;
    this.ivThumbnail = ivThumbnail;
    this.viewVideo = viewVideo;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated tree is added to root, but the
    // binding still wraps the layout's own root view.
    return ViewDataBinding.<ActivityVideoPlayBinding>inflateInternal(inflater, R.layout.activity_video_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root view to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout parameters are not resolved against any container.
    return ViewDataBinding.<ActivityVideoPlayBinding>inflateInternal(inflater, R.layout.activity_video_play, null, false, component);
  }

  public static ActivityVideoPlayBinding bind(@NonNull View view) {
    // The view is expected to be the root of a tree inflated from activity_video_play.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding class from the layout id, and the cast relies on that id
    // matching this type.
    return (ActivityVideoPlayBinding)bind(component, view, R.layout.activity_video_play);
  }
}
