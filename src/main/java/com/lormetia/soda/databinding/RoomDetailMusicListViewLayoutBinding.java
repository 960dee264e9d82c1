/*
 * Holds typed references to the count text, refresh container and music RecyclerView declared in
 * room_detail_music_list_view_layout. A binding comes either from the inflate overloads, which
 * create the view tree and pass the layout id to ViewDataBinding.inflateInternal, or from bind for
 * a tree inflated elsewhere. The short overloads all fill in DataBindingUtil's default component
 * and forward to the longer ones.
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

public abstract class RoomDetailMusicListViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView countText;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView musicList;

  /**
   * Forwards the component, root and observed-field count to ViewDataBinding, then stores the
   * three views; the fields are final, so each reference is fixed once the binding exists.
   */
  protected RoomDetailMusicListViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView countText, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView musicList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.refreshLayout = refreshLayout;
    this.musicList = musicList;
  }

  @NonNull
  public static RoomDetailMusicListViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; when attachToRoot is true the new views are added to
    // root, otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicListViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMusicListViewLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_list_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicListViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicListViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must place getRoot() into a
    // container itself.
    return ViewDataBinding.<RoomDetailMusicListViewLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_list_view_layout, null, false, component);
  }

  public static RoomDetailMusicListViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicListViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever the shared bind returns; it assumes the view came from
    // room_detail_music_list_view_layout.
    return (RoomDetailMusicListViewLayoutBinding)bind(component, view, R.layout.room_detail_music_list_view_layout);
  }
}
