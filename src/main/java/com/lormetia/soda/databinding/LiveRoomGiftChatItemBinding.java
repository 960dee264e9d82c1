/*
 * Abstract binding for R.layout.live_room_gift_chat_item that declares no view fields, so callers
 * reach only the root. Inflating and binding both go through the library with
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

public abstract class LiveRoomGiftChatItemBinding extends ViewDataBinding {
  /**
   * The count is passed to the base class as given. The Impl passes 0 because this layout has no
   * observed fields.
   */
  protected LiveRoomGiftChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LiveRoomGiftChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LiveRoomGiftChatItemBinding>inflateInternal(inflater, R.layout.live_room_gift_chat_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LiveRoomGiftChatItemBinding bind(@NonNull View view) {
    // view must be the root of a live_room_gift_chat_item layout. Otherwise the library creates no
    // binding of this type and the cast cannot succeed.
    return (LiveRoomGiftChatItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.live_room_gift_chat_item);
  }
}
