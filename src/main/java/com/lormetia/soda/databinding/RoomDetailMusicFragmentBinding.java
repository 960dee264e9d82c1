/*
 * Exposes the MagicIndicator and ViewPager that have ids in room_detail_music_fragment, along with
 * the static factories that create a binding for that layout. All inflate overloads reach
 * ViewDataBinding.inflateInternal with this layout's id. The bind overloads wrap a view tree that
 * has already been inflated. The deprecated overloads take an explicit component, and the others
 * pass DataBindingUtil.getDefaultComponent(). The fields are set once by the subclass constructor.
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

public abstract class RoomDetailMusicFragmentBinding extends ViewDataBinding {
  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * The parameter order has to match the order the subclass uses to pull the views out of its
   * bindings array. Swapping them would put the wrong view into a field or make a cast fail.
   */
  protected RoomDetailMusicFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static RoomDetailMusicFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root with attachToRoot set to false lets the root take correctly sized layout
    // params without being added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMusicFragmentBinding>inflateInternal(inflater, R.layout.room_detail_music_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give a detached root.
    return ViewDataBinding.<RoomDetailMusicFragmentBinding>inflateInternal(inflater, R.layout.room_detail_music_fragment, null, false, component);
  }

  public static RoomDetailMusicFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated room_detail_music_fragment, otherwise the mapper
    // cannot identify the layout.
    return (RoomDetailMusicFragmentBinding)bind(component, view, R.layout.room_detail_music_fragment);
  }
}
