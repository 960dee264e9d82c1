/*
 * Gives typed access to the views of the follow_recommend_item layout through sixteen final
 * fields, which the constructor fills once. Callers get an instance either by inflating the layout
 * with one of the static inflate methods or by wrapping an already inflated view with bind. The
 * shorter overloads add DataBindingUtil's default component and forward to the deprecated
 * overloads that take one. Every path therefore ends in one of two ViewDataBinding calls keyed by
 * R.layout.follow_recommend_item.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lormetia.soda.view.ContentPaymentTextView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.RecommendLikeCountView;
import com.lormetia.soda.view.RecommendLikeView;
import com.lormetia.soda.view.RecommendReplyCountView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Data binding for follow_recommend_item.xml: one field per view with an id; the layout has no variables.
 */
public abstract class FollowRecommendItemBinding extends ViewDataBinding {
  /**
   * Like every view field below, this is assigned once in the constructor and annotated non-null,
   * so holders of the binding use it without a null check.
   */
  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final ContentPaymentTextView contentText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView followText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final RecommendLikeView likeButton;

  @NonNull
  public final RecommendLikeCountView likeCountView;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final RecommendReplyCountView replyCountView;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final EpisodeStateView stateView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters follow the field order, and a subclass passes each view already cast. A view of
   * the wrong type therefore fails in the subclass before any field is set.
   */
  protected FollowRecommendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage,
      TextView commentText,
      ContentPaymentTextView contentText,
      ImageView coverImage,
      TextView followText,
      ConstraintLayout itemLayout,
      RecommendLikeView likeButton,
      RecommendLikeCountView likeCountView,
      ImageView moreIcon,
      TextView nameText,
      TextView playCountText,
      RecommendReplyCountView replyCountView,
      TextView shareText,
      EpisodeStateView stateView,
      TextView timeText,
      TextView titleText) {
    // The subclass passes 0 for _localFieldCount because this layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.commentText = commentText;
    this.contentText = contentText;
    this.coverImage = coverImage;
    this.followText = followText;
    this.itemLayout = itemLayout;
    this.likeButton = likeButton;
    this.likeCountView = likeCountView;
    this.moreIcon = moreIcon;
    this.nameText = nameText;
    this.playCountText = playCountText;
    this.replyCountView = replyCountView;
    this.shareText = shareText;
    this.stateView = stateView;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  /**
   * As with LayoutInflater, when attachToRoot is false, root only supplies layout parameters and
   * the new view is not added to it.
   */
  @NonNull
  public static FollowRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.follow_recommend_item and returns the binding that ViewDataBinding creates
    // for that layout id.
    return ViewDataBinding.<FollowRecommendItemBinding>inflateInternal(inflater, R.layout.follow_recommend_item, root, attachToRoot, component);
  }

  @NonNull
  public static FollowRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view stays detached, so the caller must
    // add it somewhere itself.
    return ViewDataBinding.<FollowRecommendItemBinding>inflateInternal(inflater, R.layout.follow_recommend_item, null, false, component);
  }

  /**
   * Reuses a view already inflated from this layout instead of inflating a new one.
   */
  public static FollowRecommendItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowRecommendItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the inherited result to this class. The view must come from
    // follow_recommend_item for the lookup by layout id to match.
    return (FollowRecommendItemBinding)bind(component, view, R.layout.follow_recommend_item);
  }
}
