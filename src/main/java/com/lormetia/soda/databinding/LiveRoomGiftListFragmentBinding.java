/*
 * Abstract binding for R.layout.live_room_gift_list_fragment. It exposes giftRecyclerView, found
 * by id, and giftListItem, which is the nested GiftListItemBinding of an included layout rather
 * than a plain view. The inflate overloads with a component argument pass it into the library's
 * inflation, and the shorter ones supply DataBindingUtil.getDefaultComponent() instead. bind wraps
 * a root that is already inflated the same way. Every path ends in the library creating the
 * concrete subclass for the layout id.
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

public abstract class LiveRoomGiftListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView giftRecyclerView;

  /**
   * The Impl registers this as a contained binding, so invalidating, checking or executing the
   * outer binding also reaches it.
   */
  @NonNull
  public final com.lormetia.soda.databinding.GiftListItemBinding giftListItem;

  /**
   * The Impl takes both arguments from slots 1 and 2 of its mapBindings array and passes 0 for
   * _localFieldCount.
   */
  protected LiveRoomGiftListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView giftRecyclerView, com.lormetia.soda.databinding.GiftListItemBinding giftListItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftRecyclerView = giftRecyclerView;
    this.giftListItem = giftListItem;
  }

  @NonNull
  public static LiveRoomGiftListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomGiftListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the new view is returned
    // detached.
    return ViewDataBinding.<LiveRoomGiftListFragmentBinding>inflateInternal(inflater, R.layout.live_room_gift_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LiveRoomGiftListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomGiftListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent gives the new root no parent layout params. The caller must add it to a
    // container itself.
    return ViewDataBinding.<LiveRoomGiftListFragmentBinding>inflateInternal(inflater, R.layout.live_room_gift_list_fragment, null, false, component);
  }

  public static LiveRoomGiftListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveRoomGiftListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only on the root of a live_room_gift_list_fragment layout, because the cast relies on
    // the library choosing the binding class for that layout id.
    return (LiveRoomGiftListFragmentBinding)bind(component, view, R.layout.live_room_gift_list_fragment);
  }
}
