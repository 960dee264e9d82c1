/*
 * Provides typed, non-null fields for the eight id-bearing views of item_discover_episode_item,
 * several of them custom view classes such as CoverImageView and PlayProgressView. Instances are
 * created by the inflate overloads or attached to an existing tree by bind. Each overload without
 * a component fills in DataBindingUtil's default component and defers to its deprecated
 * counterpart. Only those counterparts call ViewDataBinding, passing
 * R.layout.item_discover_episode_item.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.DiscoverCardView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * Data binding for item_discover_episode_item.xml: one field per view with an id; the layout has no variables.
 */
public abstract class ItemDiscoverEpisodeItemBinding extends ViewDataBinding {
  /**
   * Like the other fields, this is assigned once in the constructor and never reassigned.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CommentCountView commentCountView;

  @NonNull
  public final DiscoverCardView discoverCard;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final CoverImageView itemEpisodeHeader;

  @NonNull
  public final PlayProgressView itemEpisodePlayer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The arguments arrive already cast in this order. A layout whose view at a slot has a different
   * class fails at that cast in the subclass.
   */
  protected ItemDiscoverEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView,
      CommentCountView commentCountView,
      DiscoverCardView discoverCard,
      TextView durationText,
      CoverImageView itemEpisodeHeader,
      PlayProgressView itemEpisodePlayer,
      TextView subtitleText,
      TextView titleText) {
    // The subclass passes 0 local fields, because nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.commentCountView = commentCountView;
    this.discoverCard = discoverCard;
    this.durationText = durationText;
    this.itemEpisodeHeader = itemEpisodeHeader;
    this.itemEpisodePlayer = itemEpisodePlayer;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * When attachToRoot is false, root only contributes layout parameters.
   */
  @NonNull
  public static ItemDiscoverEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDiscoverEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and obtains the binding that ViewDataBinding builds for this layout id.
    return ViewDataBinding.<ItemDiscoverEpisodeItemBinding>inflateInternal(inflater, R.layout.item_discover_episode_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiscoverEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDiscoverEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, leaving the root for the caller to attach.
    return ViewDataBinding.<ItemDiscoverEpisodeItemBinding>inflateInternal(inflater, R.layout.item_discover_episode_item, null, false, component);
  }

  public static ItemDiscoverEpisodeItemBinding bind(@NonNull View view) {
    // Wraps existing views instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDiscoverEpisodeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from item_discover_episode_item matches this layout id.
    return (ItemDiscoverEpisodeItemBinding)bind(component, view, R.layout.item_discover_episode_item);
  }
}
