/*
 * Gives typed access to the cover image and the four text views with ids in
 * R.layout.episode_view_item, plus the static ways to obtain an EpisodeViewItemBinding. The
 * inflate overloads inflate and bind in one call through inflateInternal, and bind wraps a tree
 * already inflated from this layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the ones that take one.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * Data binding base for R.layout.episode_view_item: the views that have an id, filled by EpisodeViewItemBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class EpisodeViewItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView episodeCover;

  @NonNull
  public final TextView draftName;

  @NonNull
  public final TextView episodeDuration;

  @NonNull
  public final TextView episodePublishTime;

  @NonNull
  public final TextView episodeAuditStatus;

  /**
   * The parameter order mirrors bindings[1] to bindings[5] in EpisodeViewItemBindingImpl, from
   * episodeCover first to episodeAuditStatus last, so the two must change together.
   */
  protected EpisodeViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView episodeCover,
      TextView draftName,
      TextView episodeDuration,
      TextView episodePublishTime,
      TextView episodeAuditStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodeCover = episodeCover;
    this.draftName = draftName;
    this.episodeDuration = episodeDuration;
    this.episodePublishTime = episodePublishTime;
    this.episodeAuditStatus = episodeAuditStatus;
  }

  @NonNull
  public static EpisodeViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false keeps it detached, with root then only
    // providing layout parameters.
    return ViewDataBinding.<EpisodeViewItemBinding>inflateInternal(inflater, R.layout.episode_view_item, root, attachToRoot, component);
  }

  @NonNull
  public static EpisodeViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent, so the root's layout_ attributes are not applied until the view is added
    // somewhere.
    return ViewDataBinding.<EpisodeViewItemBinding>inflateInternal(inflater, R.layout.episode_view_item, null, false, component);
  }

  public static EpisodeViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EpisodeViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Correct only for a view inflated from episode_view_item; a binding for another layout fails
    // this cast.
    return (EpisodeViewItemBinding)bind(component, view, R.layout.episode_view_item);
  }
}
