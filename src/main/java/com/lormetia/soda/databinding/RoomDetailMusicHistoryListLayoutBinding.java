/*
 * Exposes the SwipeRecyclerView historyList and the EmptyLayout emptyLayout from
 * room_detail_music_history_list_layout, along with the static factories that create a binding for
 * that layout. The inflate overloads go through ViewDataBinding.inflateInternal with this layout's
 * id. The bind overloads wrap a view tree that has already been inflated. The non-deprecated forms
 * only add DataBindingUtil.getDefaultComponent(). The subclass constructor sets both public fields
 * once, and they never change afterwards.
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

public abstract class RoomDetailMusicHistoryListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.yanzhenjie.recyclerview.SwipeRecyclerView historyList;

  @NonNull
  public final com.lormetia.soda.view.EmptyLayout emptyLayout;

  /**
   * historyList comes before emptyLayout here and in the subclass's bindings slots 1 and 2. The
   * two orders must stay the same.
   */
  protected RoomDetailMusicHistoryListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, com.yanzhenjie.recyclerview.SwipeRecyclerView historyList, com.lormetia.soda.view.EmptyLayout emptyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.historyList = historyList;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  public static RoomDetailMusicHistoryListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot set to true, the inflated tree is added to root. With false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicHistoryListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMusicHistoryListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_history_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicHistoryListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicHistoryListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached root that has no parent layout params.
    return ViewDataBinding.<RoomDetailMusicHistoryListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_history_list_layout, null, false, component);
  }

  public static RoomDetailMusicHistoryListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicHistoryListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated room_detail_music_history_list_layout so the mapper
    // can match it.
    return (RoomDetailMusicHistoryListLayoutBinding)bind(component, view, R.layout.room_detail_music_history_list_layout);
  }
}
