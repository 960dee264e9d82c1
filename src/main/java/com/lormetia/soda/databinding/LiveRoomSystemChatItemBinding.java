/*
 * Typed binding handle for R.layout.live_room_system_chat_item that exposes no view fields.
 * inflate creates the view tree and its binding together, and bind wraps a view already inflated
 * from that layout; both use the default binding component.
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

public abstract class LiveRoomSystemChatItemBinding extends ViewDataBinding {
  protected LiveRoomSystemChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LiveRoomSystemChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<LiveRoomSystemChatItemBinding>inflateInternal(inflater, R.layout.live_room_system_chat_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LiveRoomSystemChatItemBinding bind(@NonNull View view) {
    // The library matches this layout id with the view's layout tag to pick the implementation
    // class.
    return (LiveRoomSystemChatItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.live_room_system_chat_item);
  }
}
