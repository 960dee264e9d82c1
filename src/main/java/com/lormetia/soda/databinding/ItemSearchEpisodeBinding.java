/*
 * Exposes the id-bearing views of R.layout.item_search_episode as public final fields. It offers
 * inflate overloads that create the view tree together with its binding, and bind overloads that
 * wrap a root view already inflated from that layout. Every non-deprecated entry point supplies
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload that takes the
 * component as an Object. The subclass fills each field once through the protected constructor,
 * after which the views never change.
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
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.EpisodeStateView;
import com.lormetia.soda.view.PlayProgressView;

/**
 * Data binding for item_search_episode.xml: one field per view with an id; the layout has no variables.
 */
public abstract class ItemSearchEpisodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView createPlayListAddChecked;

  @NonNull
  public final CoverImageView episodeAvatar;

  @NonNull
  public final TextView episodeContent;

  @NonNull
  public final TextView episodeName;

  @NonNull
  public final EpisodeStateView episodeState;

  @NonNull
  public final TextView episodeTime;

  @NonNull
  public final PlayProgressView ivPlay;

  /**
   * The parameters follow the subclass casts of slots 1 to 7. episodeContent, episodeName and
   * episodeTime are all TextView, so swapping them compiles but shows each text in another view.
   */
  protected ItemSearchEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView createPlayListAddChecked,
      CoverImageView episodeAvatar,
      TextView episodeContent,
      TextView episodeName,
      EpisodeStateView episodeState,
      TextView episodeTime,
      PlayProgressView ivPlay) {
    // The local field count goes to ViewDataBinding first, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.createPlayListAddChecked = createPlayListAddChecked;
    this.episodeAvatar = episodeAvatar;
    this.episodeContent = episodeContent;
    this.episodeName = episodeName;
    this.episodeState = episodeState;
    this.episodeTime = episodeTime;
    this.ivPlay = ivPlay;
  }

  @NonNull
  public static ItemSearchEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the root joins the given parent. With false, the parent only shapes
    // its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchEpisodeBinding>inflateInternal(inflater, R.layout.item_search_episode, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Unlike the three-argument form, this goes through the two-argument component overload: no
    // parent, no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Because of the null parent and false, the returned root is detached, and the caller adds it
    // to a view group.
    return ViewDataBinding.<ItemSearchEpisodeBinding>inflateInternal(inflater, R.layout.item_search_episode, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_search_episode, since bind is checked against
   * that layout id.
   */
  public static ItemSearchEpisodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchEpisodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind result is cast to this type, relying on the layout id to select a binding
    // of this class.
    return (ItemSearchEpisodeBinding)bind(component, view, R.layout.item_search_episode);
  }
}
