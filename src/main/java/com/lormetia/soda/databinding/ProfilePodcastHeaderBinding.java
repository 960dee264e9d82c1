/*
 * Gives typed access to the background click image, circular head image, and time LinearLayout
 * with its TextView in the profile_podcast_header layout. Static inflate and bind methods delegate
 * to ViewDataBinding with the default component. The returned subclass fills the four final fields
 * once through the protected constructor.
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
 * Base binding for profile_podcast_header.
 */
public abstract class ProfilePodcastHeaderBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView profileBgClick;

  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView profileHead;

  @NonNull
  public final android.widget.LinearLayout profileTimeLayout;

  @NonNull
  public final android.widget.TextView profileTimeTv;

  /**
   * Assigns the views in argument order; the subclass passes them from mapped slots 1 to 4 in this
   * same order.
   */
  protected ProfilePodcastHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView profileBgClick, de.hdodenhof.circleimageview.CircleImageView profileHead, android.widget.LinearLayout profileTimeLayout, android.widget.TextView profileTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileBgClick = profileBgClick;
    this.profileHead = profileHead;
    this.profileTimeLayout = profileTimeLayout;
    this.profileTimeTv = profileTimeTv;
  }

  @NonNull
  public static ProfilePodcastHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.profile_podcast_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the inflated root stays detached until the
   * caller adds it.
   */
  @NonNull
  public static ProfilePodcastHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfilePodcastHeaderBinding bind(@NonNull View view) {
    return (ProfilePodcastHeaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.profile_podcast_header);
  }
}
