/*
 * Holds typed references to the eleven views of the profile_normal_header layout: three background
 * images, a circular head image, a stat ConstraintLayout, and three LinearLayout and TextView
 * pairs for fans, follow and time. The static inflate and bind methods create or attach the
 * binding through ViewDataBinding using the default component. The object they return is a
 * subclass that sets these final fields once through the protected constructor, and the fields
 * never change afterwards.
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
 * Base binding for profile_normal_header.
 */
public abstract class ProfileNormalHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView profileBg;

  @NonNull
  public final android.widget.ImageView profileBg1;

  @NonNull
  public final android.widget.ImageView profileBgClick;

  @NonNull
  public final android.widget.LinearLayout profileFansLayout;

  @NonNull
  public final android.widget.TextView profileFansTv;

  @NonNull
  public final android.widget.LinearLayout profileFollowLayout;

  @NonNull
  public final android.widget.TextView profileFollowTv;

  /**
   * Typed as CircleImageView from the hdodenhof circleimageview library, so code touching this
   * field needs that library on the classpath.
   */
  @NonNull
  public final de.hdodenhof.circleimageview.CircleImageView profileHead;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout profileStatLayout;

  @NonNull
  public final android.widget.LinearLayout profileTimeLayout;

  @NonNull
  public final android.widget.TextView profileTimeTv;

  /**
   * Arguments arrive in field-declaration order; three ImageView, three LinearLayout and three
   * TextView arguments share types, so a reordering would still compile yet wire the wrong views.
   */
  protected ProfileNormalHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView profileBg, android.widget.ImageView profileBg1, android.widget.ImageView profileBgClick, android.widget.LinearLayout profileFansLayout, android.widget.TextView profileFansTv, android.widget.LinearLayout profileFollowLayout, android.widget.TextView profileFollowTv, de.hdodenhof.circleimageview.CircleImageView profileHead, androidx.constraintlayout.widget.ConstraintLayout profileStatLayout, android.widget.LinearLayout profileTimeLayout, android.widget.TextView profileTimeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileBg = profileBg;
    this.profileBg1 = profileBg1;
    this.profileBgClick = profileBgClick;
    this.profileFansLayout = profileFansLayout;
    this.profileFansTv = profileFansTv;
    this.profileFollowLayout = profileFollowLayout;
    this.profileFollowTv = profileFollowTv;
    this.profileHead = profileHead;
    this.profileStatLayout = profileStatLayout;
    this.profileTimeLayout = profileTimeLayout;
    this.profileTimeTv = profileTimeTv;
  }

  @NonNull
  public static ProfileNormalHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.profile_normal_header, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
   * view itself.
   */
  @NonNull
  public static ProfileNormalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Casts whatever ViewDataBinding.bind returns for the profile_normal_header layout id, so the
   * view passed in should be the root of that layout.
   */
  public static ProfileNormalHeaderBinding bind(@NonNull View view) {
    return (ProfileNormalHeaderBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.profile_normal_header);
  }
}
