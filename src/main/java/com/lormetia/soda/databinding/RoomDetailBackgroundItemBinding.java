/*
 * Abstract binding for room_detail_background_item that exposes five views: three ImageViews, a
 * PAGView and a TextView. A subclass supplies the views through the protected constructor. Static
 * inflate and bind overloads create the binding through ViewDataBinding and use the default
 * DataBindingComponent unless a component is given.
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

public abstract class RoomDetailBackgroundItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.ImageView badgeImage;

  /**
   * A PAGView from the org.libpag library, so that library must be on the classpath for this class
   * to load.
   */
  @NonNull
  public final org.libpag.PAGView animationView;

  @NonNull
  public final android.widget.ImageView closeImage;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Parameter order is fixed by the subclass's bindings array: cover, badge, animation, close,
   * then title.
   */
  protected RoomDetailBackgroundItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView coverImage, android.widget.ImageView badgeImage, org.libpag.PAGView animationView, android.widget.ImageView closeImage, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.animationView = animationView;
    this.closeImage = closeImage;
    this.titleText = titleText;
  }

  @NonNull
  public static RoomDetailBackgroundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailBackgroundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated views to root; false only uses root, which may be null,
    // for layout params.
    return ViewDataBinding.<RoomDetailBackgroundItemBinding>inflateInternal(inflater, R.layout.room_detail_background_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailBackgroundItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the parentless overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailBackgroundItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the returned item root is detached, as an adapter building its own item view
    // would want.
    return ViewDataBinding.<RoomDetailBackgroundItemBinding>inflateInternal(inflater, R.layout.room_detail_background_item, null, false, component);
  }

  public static RoomDetailBackgroundItemBinding bind(@NonNull View view) {
    // Uses the default component, matching inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailBackgroundItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited ViewDataBinding.bind, since the arguments come as (component, view, id);
    // the cast holds only for a view from this layout.
    return (RoomDetailBackgroundItemBinding)bind(component, view, R.layout.room_detail_background_item);
  }
}
