/*
 * Typed binding handle for R.layout.menu_layout that exposes fifteen views by id. They include
 * views named for audio playback, such as titleTv, playBtn and the two QSSeekBar fields, and views
 * named for a room, such as roomName, roomUserHeader and liveRing. The non-deprecated inflate and
 * bind overloads forward to deprecated ones that take a component, passing the default component.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;
import com.lormetia.soda.view.LiveRoomAnimationView;
import com.lormetia.soda.view.MarqueeTextView;
import com.lormetia.soda.view.QSSeekBar;
import com.lormetia.soda.view.UserHeaderView;

/**
 * Binding for menu_layout.xml; the generated implementation is MenuLayoutBindingImpl.
 */
public abstract class MenuLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentAudio;

  @NonNull
  public final FrameLayout playLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MarqueeTextView titleTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ImageView playBtn;

  /**
   * One of two QSSeekBar fields, with audioSeekBar as the other; each comes from its own view id.
   */
  @NonNull
  public final QSSeekBar menuProgress;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final ImageView playlistBtn;

  @NonNull
  public final QSSeekBar audioSeekBar;

  @NonNull
  public final FrameLayout contentRoom;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final UserHeaderView roomUserHeader;

  @NonNull
  public final LiveRoomAnimationView liveRing;

  @NonNull
  public final TextView roomUserName;

  /**
   * The fifteen view arguments come in the order of bindings slots 1 to 15 in
   * MenuLayoutBindingImpl, and their types must match that class's casts.
   */
  protected MenuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentAudio, FrameLayout playLayout, ImageView icon, MarqueeTextView titleTv, TextView timeTv, ImageView playBtn, QSSeekBar menuProgress, FrameLayout playerLayout, ImageView playlistBtn, QSSeekBar audioSeekBar, FrameLayout contentRoom, TextView roomName, UserHeaderView roomUserHeader, LiveRoomAnimationView liveRing, TextView roomUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentAudio = contentAudio;
    this.playLayout = playLayout;
    this.icon = icon;
    this.titleTv = titleTv;
    this.timeTv = timeTv;
    this.playBtn = playBtn;
    this.menuProgress = menuProgress;
    this.playerLayout = playerLayout;
    this.playlistBtn = playlistBtn;
    this.audioSeekBar = audioSeekBar;
    this.contentRoom = contentRoom;
    this.roomName = roomName;
    this.roomUserHeader = roomUserHeader;
    this.liveRing = liveRing;
    this.roomUserName = roomUserName;
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component to the deprecated overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component is handed to inflateInternal, which passes it on to the binding it creates.
    return ViewDataBinding.<MenuLayoutBinding>inflateInternal(inflater, R.layout.menu_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the XML root's layout_ attributes are not applied until
    // the caller adds the view.
    return inflate(inflater, null, false);
  }

  public static MenuLayoutBinding bind(@NonNull View view) {
    // Follows the same route as inflate: the non-deprecated overload forwards with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // With three arguments, this call resolves to the inherited ViewDataBinding.bind(Object, View,
    // int), not to the static bind overloads above.
    return (MenuLayoutBinding)bind(component, view, R.layout.menu_layout);
  }
}
