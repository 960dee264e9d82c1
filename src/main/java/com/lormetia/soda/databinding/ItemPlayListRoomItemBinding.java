/*
 * Exposes the id-bearing views of R.layout.item_play_list_room_item as final fields. It also
 * offers static entry points that either inflate that layout or wrap a view already inflated from
 * it. All inflate overloads end in inflateInternal with the layout id, and the bind overloads pass
 * the same id to the library's bind. The subclass assigns every field once through the protected
 * constructor, and the fields never change afterwards.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;
import com.lormetia.soda.view.LiveRoomAnimationView;
import com.lormetia.soda.view.UserHeaderView;

/**
 * Binding for item_play_list_room_item.xml; the generated implementation is ItemPlayListRoomItemBindingImpl.
 */
public abstract class ItemPlayListRoomItemBinding extends ViewDataBinding {
  @NonNull
  public final LiveRoomAnimationView liveAnimation;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UserHeaderView roomHeader;

  @NonNull
  public final TextView countText;

  /**
   * The argument order must match the subclass casts of bindings[1] to bindings[5]. nameText,
   * titleText and countText are all TextView, so swapping two of them still compiles but sends
   * each view to the other field.
   */
  protected ItemPlayListRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LiveRoomAnimationView liveAnimation, TextView nameText, TextView titleText, UserHeaderView roomHeader, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveAnimation = liveAnimation;
    this.nameText = nameText;
    this.titleText = titleText;
    this.roomHeader = roomHeader;
    this.countText = countText;
  }

  @NonNull
  public static ItemPlayListRoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads supply DataBindingUtil.getDefaultComponent() here, so callers
    // never pass a component themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlayListRoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPlayListRoomItemBinding>inflateInternal(inflater, R.layout.item_play_list_room_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlayListRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToRoot false. The new root is therefore detached, and the
    // layout_ attributes on its root element are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  /**
   * The view must be the root of an inflated item_play_list_room_item, because that layout id is
   * what bind is given to match it against.
   */
  public static ItemPlayListRoomItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlayListRoomItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPlayListRoomItemBinding)bind(component, view, R.layout.item_play_list_room_item);
  }
}
