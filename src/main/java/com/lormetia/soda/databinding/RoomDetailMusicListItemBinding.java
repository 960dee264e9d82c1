/*
 * Exposes the image, the three TextViews (duration, first, second, third) and the two FrameLayout
 * containers from the room_detail_music_list_item layout, along with the static factories that
 * create a binding for that layout. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with this layout's id. The bind overloads wrap a view tree that has already been inflated. The
 * non-deprecated forms only add DataBindingUtil.getDefaultComponent(). The subclass constructor
 * assigns all seven public fields once, and they keep the same views afterwards.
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

public abstract class RoomDetailMusicListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView musicItemImage;

  @NonNull
  public final android.widget.TextView durationText;

  @NonNull
  public final android.widget.TextView thirdText;

  @NonNull
  public final android.widget.FrameLayout firstContainer;

  @NonNull
  public final android.widget.TextView firstText;

  @NonNull
  public final android.widget.FrameLayout secondContainer;

  @NonNull
  public final android.widget.TextView secondText;

  /**
   * The seven parameters arrive in the order of subclass slots 1 to 7: musicItemImage is slot 1,
   * durationText slot 2, and so on up to secondText in slot 7. If either order changes without the
   * other, views go into the wrong fields or a cast fails.
   */
  protected RoomDetailMusicListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView musicItemImage, android.widget.TextView durationText, android.widget.TextView thirdText, android.widget.FrameLayout firstContainer, android.widget.TextView firstText, android.widget.FrameLayout secondContainer, android.widget.TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.musicItemImage = musicItemImage;
    this.durationText = durationText;
    this.thirdText = thirdText;
    this.firstContainer = firstContainer;
    this.firstText = firstText;
    this.secondContainer = secondContainer;
    this.secondText = secondText;
  }

  @NonNull
  public static RoomDetailMusicListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, the parent is used only to size the item root. With true, the
    // item is also added to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which concrete binding the library creates.
    return ViewDataBinding.<RoomDetailMusicListItemBinding>inflateInternal(inflater, R.layout.room_detail_music_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false give an item root without parent layout params.
    return ViewDataBinding.<RoomDetailMusicListItemBinding>inflateInternal(inflater, R.layout.room_detail_music_list_item, null, false, component);
  }

  public static RoomDetailMusicListItemBinding bind(@NonNull View view) {
    // This is the same as the deprecated overload, with the default component supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated room_detail_music_list_item, otherwise the mapper
    // cannot match the layout.
    return (RoomDetailMusicListItemBinding)bind(component, view, R.layout.room_detail_music_list_item);
  }
}
