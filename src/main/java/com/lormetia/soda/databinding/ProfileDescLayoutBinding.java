/*
 * Exposes the five views of the profile_desc_layout layout as public final fields and offers
 * static factories that either inflate the layout or attach to an existing view of it. Both routes
 * go through ViewDataBinding with the default binding component, and the subclass they return
 * fills the fields once through the protected constructor.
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
 * Base binding for profile_desc_layout.
 */
public abstract class ProfileDescLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView profileDesc;

  @NonNull
  public final android.widget.TextView profileEditFollow;

  @NonNull
  public final android.widget.TextView profileEditInfo;

  @NonNull
  public final android.widget.ImageView profileReward;

  @NonNull
  public final android.widget.ImageView rewardTips;

  /**
   * Stores the views exactly in argument order; two TextView-typed and two ImageView-typed
   * neighbours mean a swapped argument still compiles but points a field at the wrong widget.
   */
  protected ProfileDescLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView profileDesc, android.widget.TextView profileEditFollow, android.widget.TextView profileEditInfo, android.widget.ImageView profileReward, android.widget.ImageView rewardTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileDesc = profileDesc;
    this.profileEditFollow = profileEditFollow;
    this.profileEditInfo = profileEditInfo;
    this.profileReward = profileReward;
    this.rewardTips = rewardTips;
  }

  @NonNull
  public static ProfileDescLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.profile_desc_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the returned root is detached and the caller
   * must add it to a container.
   */
  @NonNull
  public static ProfileDescLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileDescLayoutBinding bind(@NonNull View view) {
    return (ProfileDescLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.profile_desc_layout);
  }
}
