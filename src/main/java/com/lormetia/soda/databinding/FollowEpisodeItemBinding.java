/*
 * Gives typed access to the seventeen views with ids in R.layout.follow_episode_item, mixing
 * platform ImageView and TextView with view classes from com.lormetia.soda.view, plus the static
 * ways to obtain a FollowEpisodeItemBinding. The inflate overloads inflate the layout and bind it
 * in one call via ViewDataBinding.inflateInternal, and bind wraps a tree already inflated from the
 * layout. Overloads without a component argument forward DataBindingUtil.getDefaultComponent().
 * Every field is final and set once, by the constructor that FollowEpisodeItemBindingImpl calls.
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

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lormetia.soda.view.CommentCountView;
import com.lormetia.soda.view.ContentPaymentTextView;
import com.lormetia.soda.view.EpisodeCountView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.PlayProgressView;
import com.lormetia.soda.view.UserHeaderView;

/**
 * Data binding for follow_episode_item.xml: one field per view with an id; the layout has no variables.
 */
public abstract class FollowEpisodeItemBinding extends ViewDataBinding {
  /**
   * The fields follow the alphabetical order of their ids, which is also the order the constructor
   * takes them in and the slot order 1 to 17 in FollowEpisodeItemBindingImpl.
   */
  @NonNull
  public final ImageView avatarBadge;

  @NonNull
  public final CommentCountView commentCountView;

  @NonNull
  public final ContentPaymentTextView contentText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final EpisodeCountView episodeCountView;

  @NonNull
  public final PlayProgressView episodePlay;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final EpisodeStateView stateView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UserHeaderView userHeader;

  /**
   * Arguments are positional: avatarBadge receives bindings[1] and userHeader receives
   * bindings[17]. Adding a view means updating this list, the fields and the Impl's slot table
   * together.
   */
  protected FollowEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarBadge,
      CommentCountView commentCountView,
      ContentPaymentTextView contentText,
      ImageView coverImage,
      TextView dateText,
      TextView durationText,
      EpisodeCountView episodeCountView,
      PlayProgressView episodePlay,
      TextView followText,
      TextView likeCountText,
      ImageView moreIcon,
      TextView nicknameText,
      TextView replyText,
      TextView shareText,
      EpisodeStateView stateView,
      TextView titleText,
      UserHeaderView userHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBadge = avatarBadge;
    this.commentCountView = commentCountView;
    this.contentText = contentText;
    this.coverImage = coverImage;
    this.dateText = dateText;
    this.durationText = durationText;
    this.episodeCountView = episodeCountView;
    this.episodePlay = episodePlay;
    this.followText = followText;
    this.likeCountText = likeCountText;
    this.moreIcon = moreIcon;
    this.nicknameText = nicknameText;
    this.replyText = replyText;
    this.shareText = shareText;
    this.stateView = stateView;
    this.titleText = titleText;
    this.userHeader = userHeader;
  }

  @NonNull
  public static FollowEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; with false, a non-null root only supplies layout
    // parameters and the view stays detached.
    return ViewDataBinding.<FollowEpisodeItemBinding>inflateInternal(inflater, R.layout.follow_episode_item, root, attachToRoot, component);
  }

  @NonNull
  public static FollowEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the root's layout_ attributes are not applied at inflate time.
    return ViewDataBinding.<FollowEpisodeItemBinding>inflateInternal(inflater, R.layout.follow_episode_item, null, false, component);
  }

  public static FollowEpisodeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowEpisodeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from follow_episode_item; a view from another layout
    // yields a binding of another type.
    return (FollowEpisodeItemBinding)bind(component, view, R.layout.follow_episode_item);
  }
}
