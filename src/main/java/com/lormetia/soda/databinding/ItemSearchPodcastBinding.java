/*
 * Exposes the id-bearing views of R.layout.item_search_podcast as public final fields, including a
 * RecyclerView that the binding only hands out and never configures. The inflate overloads create
 * the view tree and its binding, and the bind overloads wrap a root already inflated from that
 * layout. Every non-deprecated overload supplies DataBindingUtil.getDefaultComponent() and
 * forwards to a deprecated one that takes the component as an Object. The subclass assigns each
 * field once through the protected constructor.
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

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lormetia.soda.view.CoverImageView;
import com.lormetia.soda.view.PodcastFollowButton;

/**
 * Data binding for item_search_podcast.xml: one field per view with an id; the layout has no variables.
 */
public abstract class ItemSearchPodcastBinding extends ViewDataBinding {
  @NonNull
  public final CoverImageView cover;

  /**
   * Only the view is exposed here, so whoever uses the binding must set up the adapter and layout
   * manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAuth;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final PodcastFollowButton tvSubscribe;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvAuth, tvCategory and tvTitle are all TextView, so reordering those arguments still compiles
   * but routes each text to another field. The order must match the subclass casts.
   */
  protected ItemSearchPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoverImageView cover,
      RecyclerView recyclerView,
      TextView tvAuth,
      TextView tvCategory,
      PodcastFollowButton tvSubscribe,
      TextView tvTitle) {
    // The local field count reaches ViewDataBinding before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.recyclerView = recyclerView;
    this.tvAuth = tvAuth;
    this.tvCategory = tvCategory;
    this.tvSubscribe = tvSubscribe;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemSearchPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the root is added to the given parent. With false, the parent only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchPodcastBinding>inflateInternal(inflater, R.layout.item_search_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSearchPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Unlike the three-argument form, this uses the two-argument component overload, which
    // inflates with no parent and never attaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and false, the returned root is detached, and its root-element layout_
    // attributes are not resolved against any parent.
    return ViewDataBinding.<ItemSearchPodcastBinding>inflateInternal(inflater, R.layout.item_search_podcast, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_search_podcast, because that layout id is what
   * bind matches it against.
   */
  public static ItemSearchPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind result is cast to this type, relying on the layout id to select a binding
    // of this class.
    return (ItemSearchPodcastBinding)bind(component, view, R.layout.item_search_podcast);
  }
}
