/*
 * Gives typed access to the RecyclerView and title TextView of the profile_podcast_content layout.
 * Its inflate and bind factories delegate to ViewDataBinding with the default binding component.
 * ProfilePodcastContentBindingImpl supplies both views through the protected constructor.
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

/**
 * Base binding for profile_podcast_content.
 */
public abstract class ProfilePodcastContentBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Stores the two views exactly as passed; the subclass takes them from slots 1 and 2 of its
   * mapped-views array.
   */
  protected ProfilePodcastContentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ProfilePodcastContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.profile_podcast_content, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates with a null parent and attachToRoot false, so the returned root is not yet in any
   * view hierarchy.
   */
  @NonNull
  public static ProfilePodcastContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfilePodcastContentBinding bind(@NonNull View view) {
    return (ProfilePodcastContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.profile_podcast_content);
  }
}
