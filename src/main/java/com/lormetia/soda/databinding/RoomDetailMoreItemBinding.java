/*
 * Exposes one entry of the room detail "more" layout: an ImageView and a title TextView as public
 * final fields. Static inflate methods create a fresh tree from R.layout.room_detail_more_item,
 * and bind wraps an existing root view. The overloads without a component use
 * DataBindingUtil.getDefaultComponent and delegate to the component-taking overload. The concrete
 * Impl subclass supplies both views.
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

public abstract class RoomDetailMoreItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * imageView and titleText must be passed in slot order 1 then 2, as the Impl casts them.
   */
  protected RoomDetailMoreItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageView, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @NonNull
  public static RoomDetailMoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMoreItemBinding>inflateInternal(inflater, R.layout.room_detail_more_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMoreItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMoreItemBinding>inflateInternal(inflater, R.layout.room_detail_more_item, null, false, component);
  }

  public static RoomDetailMoreItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMoreItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailMoreItemBinding)bind(component, view, R.layout.room_detail_more_item);
  }
}
