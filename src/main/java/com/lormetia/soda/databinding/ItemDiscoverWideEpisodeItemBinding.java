/*
 * Holds the seven id-bearing views of item_discover_wide_episode_item as final non-null fields,
 * using the same custom card, cover, player and comment-count views as the narrow episode item.
 * Callers create the binding with an inflate overload or attach it to inflated views with bind.
 * The overloads without a component pass DataBindingUtil's default component on, and the
 * deprecated ones make the ViewDataBinding call keyed by R.layout.item_discover_wide_episode_item.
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
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.DiscoverCardView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * Data binding for item_discover_wide_episode_item.xml: one field per view with an id; the layout has no variables.
 */
public abstract class ItemDiscoverWideEpisodeItemBinding extends ViewDataBinding {
  /**
   * The view in this layout carries a different id, so this field is named commentCount rather
   * than commentCountView.
   */
  @NonNull
  public final CommentCountView commentCount;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final DiscoverCardView discoverCard;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final CoverImageView itemEpisodeHeader;

  @NonNull
  public final PlayProgressView itemEpisodePlayer;

  @NonNull
  public final TextView timeText;

  /**
   * A subclass must pass the views in this exact order, already cast to these types.
   */
  protected ItemDiscoverWideEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommentCountView commentCount,
      TextView descriptionText,
      DiscoverCardView discoverCard,
      TextView footerText,
      CoverImageView itemEpisodeHeader,
      PlayProgressView itemEpisodePlayer,
      TextView timeText) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCount = commentCount;
    this.descriptionText = descriptionText;
    this.discoverCard = discoverCard;
    this.footerText = footerText;
    this.itemEpisodeHeader = itemEpisodeHeader;
    this.itemEpisodePlayer = itemEpisodePlayer;
    this.timeText = timeText;
  }

  /**
   * When attachToRoot is false, root is used only for layout parameters.
   */
  @NonNull
  public static ItemDiscoverWideEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDiscoverWideEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id decides both what is inflated and which binding class is returned.
    return ViewDataBinding.<ItemDiscoverWideEpisodeItemBinding>inflateInternal(inflater, R.layout.item_discover_wide_episode_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiscoverWideEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDiscoverWideEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the root view.
    return ViewDataBinding.<ItemDiscoverWideEpisodeItemBinding>inflateInternal(inflater, R.layout.item_discover_wide_episode_item, null, false, component);
  }

  public static ItemDiscoverWideEpisodeItemBinding bind(@NonNull View view) {
    // Binds views that were already inflated instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDiscoverWideEpisodeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the inherited result, and the view must come from this layout for the id
    // lookup to fit.
    return (ItemDiscoverWideEpisodeItemBinding)bind(component, view, R.layout.item_discover_wide_episode_item);
  }
}
