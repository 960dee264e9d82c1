/*
 * Declares the typed handles for the profile screen layout: plain views, five nested data bindings
 * for included sections, and a view binding for the listeners section. Every handle is final and
 * set once by the protected constructor, which hands the binding component, root and local field
 * count to ViewDataBinding. A subclass finds the concrete views and passes them in, so this class
 * holds no lookup logic of its own.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.view.CustomViewPager;
import com.lormetia.soda.view.RewardAnimatorView;
import com.lormetia.soda.view.tablayout.SlidingScaleTabLayout;

public abstract class ProfileFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Nested data binding for an included section; the subclass registers it as a contained binding
   * so its rebinds run through this one.
   */
  @NonNull
  public final ProfileDescLayoutBinding descLayout;

  @NonNull
  public final ProfileHistoryLayoutBinding historyLayout;

  /**
   * Unlike the five nested sections typed as data bindings, this is a ViewBinding built by its
   * static bind, so invalidation, lifecycle and pending checks in the subclass do not reach it.
   */
  @NonNull
  public final ProfileListenersLayoutBinding listenersLayout;

  @NonNull
  public final FrameLayout headerFrame;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ProfileNormalHeaderBinding normalHeaderLayout;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ProfilePodcastContentBinding podcastContentLayout;

  @NonNull
  public final ProfilePodcastHeaderBinding podcastHeaderLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView moreImage;

  /**
   * Despite the name, the subclass fills this from binding slot 15, not slot 0, which it keeps
   * privately as the actual root view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RewardAnimatorView rewardAnimator;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SlidingScaleTabLayout tabLayout;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * _localFieldCount is the number of observed slots the superclass reserves; the subclass passes
   * 5, one per nested data binding.
   */
  protected ProfileFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, LinearLayout contentLayout, TextView titleText,
      ProfileDescLayoutBinding descLayout, ProfileHistoryLayoutBinding historyLayout,
      ProfileListenersLayoutBinding listenersLayout, FrameLayout headerFrame,
      FrameLayout contentFrame, ProfileNormalHeaderBinding normalHeaderLayout,
      FrameLayout bottomFrame, ImageView shareImage, ProfilePodcastContentBinding podcastContentLayout,
      ProfilePodcastHeaderBinding podcastHeaderLayout, TextView subtitleText, ImageView moreImage,
      ConstraintLayout rootLayout, RewardAnimatorView rewardAnimator, NestedScrollView scrollView,
      SlidingScaleTabLayout tabLayout, CustomViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.descLayout = descLayout;
    this.historyLayout = historyLayout;
    this.listenersLayout = listenersLayout;
    this.headerFrame = headerFrame;
    this.contentFrame = contentFrame;
    this.normalHeaderLayout = normalHeaderLayout;
    this.bottomFrame = bottomFrame;
    this.shareImage = shareImage;
    this.podcastContentLayout = podcastContentLayout;
    this.podcastHeaderLayout = podcastHeaderLayout;
    this.subtitleText = subtitleText;
    this.moreImage = moreImage;
    this.rootLayout = rootLayout;
    this.rewardAnimator = rewardAnimator;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
