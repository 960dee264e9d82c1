/*
 * Wraps the public_screen_image_item layout and exposes its single ImageView. The plain inflate
 * and bind overloads pick DataBindingUtil's default component and forward to the @Deprecated
 * overloads, which take an explicit component. All paths end in ViewDataBinding.inflateInternal or
 * bind with this layout's id.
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

public abstract class PublicScreenImageItemBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from mapped slot 1 of the implementing subclass.
   */
  @NonNull
  public final android.widget.ImageView imageView;

  protected PublicScreenImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Forwards to the four-argument overload with the default component, so both paths share one
   * inflation call.
   */
  @NonNull
  public static PublicScreenImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument may be null; it is passed unchanged to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static PublicScreenImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PublicScreenImageItemBinding>inflateInternal(inflater, R.layout.public_screen_image_item, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and attachToRoot false, so the caller must attach the returned root.
   */
  @NonNull
  public static PublicScreenImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PublicScreenImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PublicScreenImageItemBinding>inflateInternal(inflater, R.layout.public_screen_image_item, null, false, component);
  }

  /**
   * Casts the result for the public_screen_image_item layout id, so the view should be that
   * layout's root.
   */
  public static PublicScreenImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PublicScreenImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PublicScreenImageItemBinding)bind(component, view, R.layout.public_screen_image_item);
  }
}
