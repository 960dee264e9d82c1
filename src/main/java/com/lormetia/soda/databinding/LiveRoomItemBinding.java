/*
 * Abstract binding for R.layout.live_room_item that exposes six views found by id. coverImage is
 * typed as a FrameLayout, titleText, subtitleText, countText and priceText are TextViews, and
 * listView is a RecyclerView. The inflate overloads pass either a caller-chosen component or
 * DataBindingUtil.getDefaultComponent(), together with the layout id, to the library. bind wraps a
 * root that is already inflated. In both cases the library creates the concrete subclass, whose
 * constructor supplies the six views from its id lookup.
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

public abstract class LiveRoomItemBinding extends ViewDataBinding {
  /**
   * Typed as a FrameLayout. The Impl's cast of slot 1 requires the layout's coverImage view to be
   * a FrameLayout.
   */
  @NonNull
  public final android.widget.FrameLayout coverImage;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView countText;

  @NonNull
  public final android.widget.TextView priceText;

  /**
   * Nothing here sets an adapter on it. The binding only hands out the view.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView listView;

  /**
   * Views arrive in the same order as slots 1 to 6 of the Impl's mapBindings array, and
   * _localFieldCount is 0 there.
   */
  protected LiveRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout coverImage, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView countText, android.widget.TextView priceText, androidx.recyclerview.widget.RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.priceText = priceText;
    this.listView = listView;
  }

  @NonNull
  public static LiveRoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout params.
    return ViewDataBinding.<LiveRoomItemBinding>inflateInternal(inflater, R.layout.live_room_item, root, attachToRoot, component);
  }

  @NonNull
  public static LiveRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a detached root with no parent layout params. The caller is responsible for adding
    // it to a container.
    return ViewDataBinding.<LiveRoomItemBinding>inflateInternal(inflater, R.layout.live_room_item, null, false, component);
  }

  public static LiveRoomItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveRoomItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a live_room_item layout, because the library picks
    // the binding class by that layout id.
    return (LiveRoomItemBinding)bind(component, view, R.layout.live_room_item);
  }
}
