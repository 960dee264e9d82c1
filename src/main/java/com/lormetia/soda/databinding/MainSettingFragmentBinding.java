/*
 * Typed binding handle for R.layout.main_setting_fragment that exposes its 23 views with ids as
 * final fields, most of them TextViews. The implementation fills the fields once from the views
 * mapBindings collects. inflate builds the layout and binding together, and bind wraps a view
 * already inflated from this layout; both use the default binding component.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public abstract class MainSettingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView settingAccount;

  @NonNull
  public final TextView settingLiveAccount;

  @NonNull
  public final TextView settingContentPayment;

  @NonNull
  public final TextView settingCollect;

  @NonNull
  public final TextView settingCreatePlaylist;

  @NonNull
  public final TextView settingImport;

  @NonNull
  public final TextView settingPush;

  @NonNull
  public final TextView settingDownload;

  @NonNull
  public final TextView settingAccountSecurity;

  @NonNull
  public final TextView settingFeedback;

  /**
   * Typed LinearLayout rather than TextView, so it has no setText; the implementation's cast
   * requires the view with id setting_adolescent to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout settingAdolescent;

  @NonNull
  public final TextView settingAdolescentState;

  /**
   * A FrameLayout with id setting_clear_cache. settingClearContent, settingClearTv and
   * settingClearProgress are exposed as their own fields, so each can be reached without walking
   * the hierarchy.
   */
  @NonNull
  public final FrameLayout settingClearCache;

  @NonNull
  public final LinearLayout settingClearContent;

  @NonNull
  public final TextView settingClearTv;

  /**
   * The only ProgressBar field; if the layout uses another widget type for setting_clear_progress,
   * the implementation's cast throws ClassCastException.
   */
  @NonNull
  public final ProgressBar settingClearProgress;

  @NonNull
  public final TextView settingCheckUpdate;

  @NonNull
  public final TextView settingAbout;

  @NonNull
  public final TextView settingNetwork;

  /**
   * The third LinearLayout among the fields, declared beside settingOperateState; it follows the
   * same cast rule as settingAdolescent.
   */
  @NonNull
  public final LinearLayout settingOperate;

  @NonNull
  public final TextView settingOperateState;

  @NonNull
  public final TextView settingHiddenEntry;

  @NonNull
  public final TextView settingLogout;

  /**
   * The 23 view arguments come in the order of bindings slots 1 to 23 in the implementation, and
   * each parameter type must match the cast there, slot by slot.
   */
  protected MainSettingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView settingAccount, TextView settingLiveAccount, TextView settingContentPayment, TextView settingCollect, TextView settingCreatePlaylist, TextView settingImport, TextView settingPush, TextView settingDownload, TextView settingAccountSecurity, TextView settingFeedback, LinearLayout settingAdolescent, TextView settingAdolescentState, FrameLayout settingClearCache, LinearLayout settingClearContent, TextView settingClearTv, ProgressBar settingClearProgress, TextView settingCheckUpdate, TextView settingAbout, TextView settingNetwork, LinearLayout settingOperate, TextView settingOperateState, TextView settingHiddenEntry, TextView settingLogout) {
    // _localFieldCount sizes the base class's observable listener slots; the implementation passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingAccount = settingAccount;
    this.settingLiveAccount = settingLiveAccount;
    this.settingContentPayment = settingContentPayment;
    this.settingCollect = settingCollect;
    this.settingCreatePlaylist = settingCreatePlaylist;
    this.settingImport = settingImport;
    this.settingPush = settingPush;
    this.settingDownload = settingDownload;
    this.settingAccountSecurity = settingAccountSecurity;
    this.settingFeedback = settingFeedback;
    this.settingAdolescent = settingAdolescent;
    this.settingAdolescentState = settingAdolescentState;
    this.settingClearCache = settingClearCache;
    this.settingClearContent = settingClearContent;
    this.settingClearTv = settingClearTv;
    this.settingClearProgress = settingClearProgress;
    this.settingCheckUpdate = settingCheckUpdate;
    this.settingAbout = settingAbout;
    this.settingNetwork = settingNetwork;
    this.settingOperate = settingOperate;
    this.settingOperateState = settingOperateState;
    this.settingHiddenEntry = settingHiddenEntry;
    this.settingLogout = settingLogout;
  }

  @NonNull
  public static MainSettingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return ViewDataBinding.<MainSettingFragmentBinding>inflateInternal(inflater, R.layout.main_setting_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout_ attributes are not applied until the view
    // is added to a container.
    return inflate(inflater, null, false);
  }

  public static MainSettingFragmentBinding bind(@NonNull View view) {
    // The layout id must match the tag on the view's root for the library to choose this binding
    // type.
    return (MainSettingFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_setting_fragment);
  }
}
