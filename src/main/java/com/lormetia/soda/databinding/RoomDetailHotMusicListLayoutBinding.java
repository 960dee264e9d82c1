/*
 * Abstract binding for room_detail_hot_music_list_layout that exposes a MagicIndicator and a
 * ViewPager. Static inflate and bind overloads build the concrete binding through ViewDataBinding,
 * using the default DataBindingComponent unless one is given.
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

public abstract class RoomDetailHotMusicListLayoutBinding extends ViewDataBinding {
  /**
   * MagicIndicator comes from the net.lucode.hackware.magicindicator library, which must be
   * present for this class to load.
   */
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * Parameter order follows the subclass's bindings slots: indicator in slot 1, pager in slot 2.
   */
  protected RoomDetailHotMusicListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static RoomDetailHotMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailHotMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root (which may be null) only provides layout params.
    return ViewDataBinding.<RoomDetailHotMusicListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_hot_music_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailHotMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailHotMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent yields a detached root view.
    return ViewDataBinding.<RoomDetailHotMusicListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_hot_music_list_layout, null, false, component);
  }

  public static RoomDetailHotMusicListLayoutBinding bind(@NonNull View view) {
    // Default-component form of bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailHotMusicListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The (component, view, id) order reaches the inherited ViewDataBinding.bind; the cast holds
    // only for a view from this layout.
    return (RoomDetailHotMusicListLayoutBinding)bind(component, view, R.layout.room_detail_hot_music_list_layout);
  }
}
