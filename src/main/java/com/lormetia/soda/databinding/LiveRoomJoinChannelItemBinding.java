/*
 * Abstract binding for R.layout.live_room_join_channel_item that declares no view fields, so
 * callers only reach the root. Both inflate and bind go through the library with
 * DataBindingUtil.getDefaultComponent().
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

public abstract class LiveRoomJoinChannelItemBinding extends ViewDataBinding {
  /**
   * The field count is forwarded unchanged. The Impl passes 0 because the layout observes nothing.
   */
  protected LiveRoomJoinChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LiveRoomJoinChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LiveRoomJoinChannelItemBinding>inflateInternal(inflater, R.layout.live_room_join_channel_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LiveRoomJoinChannelItemBinding bind(@NonNull View view) {
    // view must be the root of a live_room_join_channel_item layout, because the library picks the
    // binding class by that layout id and the cast depends on it.
    return (LiveRoomJoinChannelItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.live_room_join_channel_item);
  }
}
