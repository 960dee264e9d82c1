/*
 * Gives typed access to the seven views of one room_detail_music_selected_list_item: the card, the
 * cover container and cover image, three texts for duration, artist and title, and a remove icon.
 * Each instance belongs to one inflated item. It is built either by the inflate overloads, which
 * pass that layout id to ViewDataBinding.inflateInternal, or by bind on an item view that is
 * already inflated. The short overloads only fill in DataBindingUtil's default component.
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

public abstract class RoomDetailMusicSelectedListItemBinding extends ViewDataBinding {
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final android.widget.FrameLayout coverContainer;

  @NonNull
  public final android.widget.ImageView musicItemImage;

  @NonNull
  public final android.widget.TextView durationText;

  @NonNull
  public final android.widget.TextView artistText;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.ImageView removeIcon;

  /**
   * Stores each view as passed after the parent records the component, root and count of observed
   * fields; the fields are final and never reassigned.
   */
  protected RoomDetailMusicSelectedListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.cardview.widget.CardView cardView, android.widget.FrameLayout coverContainer, android.widget.ImageView musicItemImage, android.widget.TextView durationText, android.widget.TextView artistText, android.widget.TextView titleText, android.widget.ImageView removeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.coverContainer = coverContainer;
    this.musicItemImage = musicItemImage;
    this.durationText = durationText;
    this.artistText = artistText;
    this.titleText = titleText;
    this.removeIcon = removeIcon;
  }

  @NonNull
  public static RoomDetailMusicSelectedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and attachment is left to
    // the caller; true adds the item to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicSelectedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMusicSelectedListItemBinding>inflateInternal(inflater, R.layout.room_detail_music_selected_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicSelectedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicSelectedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the item's root gets no layout parameters from one, and the caller has to
    // attach it.
    return ViewDataBinding.<RoomDetailMusicSelectedListItemBinding>inflateInternal(inflater, R.layout.room_detail_music_selected_list_item, null, false, component);
  }

  public static RoomDetailMusicSelectedListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicSelectedListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the selected list item layout; bind(View)
    // reaches here with the default component.
    return (RoomDetailMusicSelectedListItemBinding)bind(component, view, R.layout.room_detail_music_selected_list_item);
  }
}
