/*
 * Holds the id-bearing views of R.layout.item_profile_episode_item as public final fields and
 * gives two ways in. inflate creates the view tree and its binding, while bind wraps a view that
 * was already inflated from that layout. Every non-deprecated overload supplies
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload that takes the
 * component as an Object. Each field is assigned exactly once, in the protected constructor, so a
 * binding keeps the same view objects for its whole life.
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
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * Data binding base for R.layout.item_profile_episode_item: the views that have an id, filled by ItemProfileEpisodeItemBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class ItemProfileEpisodeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final PlayProgressView itemEpisodePlayer;

  @NonNull
  public final CommentCountView commentCount;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final EpisodeStateView stateView;

  /**
   * The nine view parameters follow slots 1 to 9 of the subclass casts. titleText,
   * descriptionText, playCountText, durationText and dateText are all TextView, so reordering them
   * still compiles but puts each value in the wrong view.
   */
  protected ItemProfileEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage,
      TextView titleText,
      TextView descriptionText,
      TextView playCountText,
      TextView durationText,
      PlayProgressView itemEpisodePlayer,
      CommentCountView commentCount,
      TextView dateText,
      EpisodeStateView stateView) {
    // The local field count goes to ViewDataBinding before any view field is set, which lets the
    // base class size its observer tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.playCountText = playCountText;
    this.durationText = durationText;
    this.itemEpisodePlayer = itemEpisodePlayer;
    this.commentCount = commentCount;
    this.dateText = dateText;
    this.stateView = stateView;
  }

  @NonNull
  public static ItemProfileEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the new root is added to the given parent. With false, the parent
    // only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProfileEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProfileEpisodeItemBinding>inflateInternal(inflater, R.layout.item_profile_episode_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProfileEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Unlike the three-argument form, this goes through the two-argument component overload, which
    // inflates with no parent and never attaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProfileEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Because of the null parent and false, the returned root is detached, and the caller must add
    // it to a view group itself.
    return ViewDataBinding.<ItemProfileEpisodeItemBinding>inflateInternal(inflater, R.layout.item_profile_episode_item, null, false, component);
  }

  public static ItemProfileEpisodeItemBinding bind(@NonNull View view) {
    // The view passed in must be the root of an inflated item_profile_episode_item, not one of its
    // children.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProfileEpisodeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind result is cast to this type, relying on the layout id to pick a binding
    // of this class.
    return (ItemProfileEpisodeItemBinding)bind(component, view, R.layout.item_profile_episode_item);
  }
}
