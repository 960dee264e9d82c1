/*
 * Abstract binding for R.layout.live_room_mic_user_layout. It exposes four views found by id:
 * userHeader and iconImage are ImageViews, pagView is an org.libpag.PAGView, and nameText is a
 * TextView. The inflate overloads pass either a caller-chosen component or
 * DataBindingUtil.getDefaultComponent(), together with the layout id, to the library. bind wraps a
 * root that is already inflated. Either way, the library creates the concrete subclass, which
 * supplies the four views from its id lookup.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public abstract class LiveRoomMicUserLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView userHeader;

  /**
   * Typed as org.libpag.PAGView. The Impl's cast of slot 2 requires the layout's pagView to be of
   * that type.
   */
  @NonNull
  public final org.libpag.PAGView pagView;

  @NonNull
  public final android.widget.ImageView iconImage;

  @NonNull
  public final android.widget.TextView nameText;

  /**
   * Arguments follow slot order 1 to 4 of the Impl's mapBindings array, with 0 as the local field
   * count.
   */
  protected LiveRoomMicUserLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView userHeader, org.libpag.PAGView pagView, android.widget.ImageView iconImage, android.widget.TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userHeader = userHeader;
    this.pagView = pagView;
    this.iconImage = iconImage;
    this.nameText = nameText;
  }

  @NonNull
  public static LiveRoomMicUserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomMicUserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view under root. false uses root only for layout params.
    return ViewDataBinding.<LiveRoomMicUserLayoutBinding>inflateInternal(inflater, R.layout.live_room_mic_user_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LiveRoomMicUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomMicUserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and no attaching give a detached root without parent layout params.
    return ViewDataBinding.<LiveRoomMicUserLayoutBinding>inflateInternal(inflater, R.layout.live_room_mic_user_layout, null, false, component);
  }

  public static LiveRoomMicUserLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveRoomMicUserLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Correct only for the root of a live_room_mic_user_layout layout, because the cast depends on
    // the library resolving that layout id to this binding type.
    return (LiveRoomMicUserLayoutBinding)bind(component, view, R.layout.live_room_mic_user_layout);
  }
}
