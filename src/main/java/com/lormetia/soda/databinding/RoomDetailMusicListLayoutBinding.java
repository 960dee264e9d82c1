/*
 * Gives typed access to six views of the room_detail_music_list_layout resource: a search row with
 * icon, text field, clear button and cancel text, followed by an indicator and a ViewPager. An
 * instance comes either from the inflate overloads, which build the view tree by passing that
 * layout id to ViewDataBinding.inflateInternal, or from bind, which wraps a tree that is already
 * inflated. The short overloads only add DataBindingUtil's default component and delegate to the
 * longer ones. The constructor then fixes each view reference for the life of the binding.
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

public abstract class RoomDetailMusicListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView searchIcon;

  @NonNull
  public final android.widget.EditText musicSearchEt;

  @NonNull
  public final android.widget.ImageView clearButton;

  @NonNull
  public final android.widget.TextView cancelText;

  @NonNull
  public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

  @NonNull
  public final androidx.viewpager.widget.ViewPager viewPager;

  /**
   * The parent records the component, root and count of observed fields first; each view is then
   * stored as passed, and the fields are final, so a reference never changes once the binding
   * exists.
   */
  protected RoomDetailMusicListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView searchIcon, android.widget.EditText musicSearchEt, android.widget.ImageView clearButton, android.widget.TextView cancelText, net.lucode.hackware.magicindicator.MagicIndicator magicIndicator, androidx.viewpager.widget.ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchIcon = searchIcon;
    this.musicSearchEt = musicSearchEt;
    this.clearButton = clearButton;
    this.cancelText = cancelText;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static RoomDetailMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the caller attaches the
    // view itself; when it is true, the new views are added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailMusicListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_list_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailMusicListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root has no parent and no
    // layout parameters from one; the caller must add it to a container.
    return ViewDataBinding.<RoomDetailMusicListLayoutBinding>inflateInternal(inflater, R.layout.room_detail_music_list_layout, null, false, component);
  }

  public static RoomDetailMusicListLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailMusicListLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from room_detail_music_list_layout; bind(View) above
    // reaches here with the default component.
    return (RoomDetailMusicListLayoutBinding)bind(component, view, R.layout.room_detail_music_list_layout);
  }
}
