/*
 * Holds final, typed references to the 23 id-bearing views of R.layout.live_detail_layout and
 * gives static inflate and bind entry points that return the binding for that layout. The
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * overloads that take one. Those call ViewDataBinding's inflateInternal or bind with the layout
 * id. The subclass LiveDetailLayoutBindingImpl supplies every view through the constructor, in
 * slot order.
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

/**
 * Abstract, so it is only created through a subclass that maps the views; the inflate and bind
 * methods return it as this type.
 */
public abstract class LiveDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView roomBackground;

  @NonNull
  public final android.widget.TextView backBtn;

  @NonNull
  public final android.widget.TextView roomName;

  @NonNull
  public final android.widget.TextView roomIdText;

  @NonNull
  public final android.widget.TextView followBtn;

  @NonNull
  public final android.widget.TextView onlineCount;

  @NonNull
  public final android.widget.TextView exitBtn;

  @NonNull
  public final android.widget.TextView noticeText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView micRecyclerView;

  @NonNull
  public final com.lormetia.soda.view.indicator.DashPointView dashPointView;

  @NonNull
  public final android.widget.TextView rankBtn;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView chatRecyclerView;

  @NonNull
  public final android.widget.EditText chatInput;

  @NonNull
  public final android.widget.TextView sendBtn;

  @NonNull
  public final android.widget.TextView micBtn;

  @NonNull
  public final android.widget.TextView seatBtn;

  @NonNull
  public final android.widget.TextView musicBtn;

  @NonNull
  public final android.widget.TextView soundEffectBtn;

  @NonNull
  public final android.widget.TextView giftBtn;

  @NonNull
  public final android.widget.TextView moreBtn;

  @NonNull
  public final android.widget.TextView publicScreenText;

  @NonNull
  public final com.lormetia.soda.banner.Banner publicScreenBanner;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView giftFloatList;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The view arguments
   * follow the slot table, so roomBackground is slot 1 and giftFloatList slot 23. The fields are
   * assigned once here with no null check, so each reference is fixed for the life of the binding.
   */
  protected LiveDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView roomBackground, android.widget.TextView backBtn, android.widget.TextView roomName, android.widget.TextView roomIdText, android.widget.TextView followBtn, android.widget.TextView onlineCount, android.widget.TextView exitBtn, android.widget.TextView noticeText, androidx.recyclerview.widget.RecyclerView micRecyclerView, com.lormetia.soda.view.indicator.DashPointView dashPointView, android.widget.TextView rankBtn, androidx.recyclerview.widget.RecyclerView chatRecyclerView, android.widget.EditText chatInput, android.widget.TextView sendBtn, android.widget.TextView micBtn, android.widget.TextView seatBtn, android.widget.TextView musicBtn, android.widget.TextView soundEffectBtn, android.widget.TextView giftBtn, android.widget.TextView moreBtn, android.widget.TextView publicScreenText, com.lormetia.soda.banner.Banner publicScreenBanner, androidx.recyclerview.widget.RecyclerView giftFloatList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomBackground = roomBackground;
    this.backBtn = backBtn;
    this.roomName = roomName;
    this.roomIdText = roomIdText;
    this.followBtn = followBtn;
    this.onlineCount = onlineCount;
    this.exitBtn = exitBtn;
    this.noticeText = noticeText;
    this.micRecyclerView = micRecyclerView;
    this.dashPointView = dashPointView;
    this.rankBtn = rankBtn;
    this.chatRecyclerView = chatRecyclerView;
    this.chatInput = chatInput;
    this.sendBtn = sendBtn;
    this.micBtn = micBtn;
    this.seatBtn = seatBtn;
    this.musicBtn = musicBtn;
    this.soundEffectBtn = soundEffectBtn;
    this.giftBtn = giftBtn;
    this.moreBtn = moreBtn;
    this.publicScreenText = publicScreenText;
    this.publicScreenBanner = publicScreenBanner;
    this.giftFloatList = giftFloatList;
  }

  /**
   * With attachToRoot true the inflated tree is added to root. With a non-null root and
   * attachToRoot false, root only supplies layout params and the tree stays detached.
   */
  @NonNull
  public static LiveDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed through unchanged; inflateInternal inflates
   * R.layout.live_detail_layout under the given parent and returns the binding made for its root.
   */
  @NonNull
  @Deprecated
  public static LiveDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveDetailLayoutBinding>inflateInternal(inflater, R.layout.live_detail_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the root's layout_ attributes get no container
   * params until it is added somewhere.
   */
  @NonNull
  public static LiveDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveDetailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the three-argument path with root null and attachToRoot false.
    return ViewDataBinding.<LiveDetailLayoutBinding>inflateInternal(inflater, R.layout.live_detail_layout, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout's tree instead of inflating a new one, using the
   * default component.
   */
  public static LiveDetailLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveDetailLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for R.layout.live_detail_layout being a
    // LiveDetailLayoutBinding; the base bind looks it up from the layout id and the view.
    return (LiveDetailLayoutBinding)bind(component, view, R.layout.live_detail_layout);
  }
}
