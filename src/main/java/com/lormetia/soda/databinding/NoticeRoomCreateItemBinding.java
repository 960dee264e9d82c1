/*
 * Abstract data binding that holds seven views of one layout, a UserHeaderView, a TableLayout and
 * five TextViews, as public final fields. Its constructor hands the binding component, root and
 * local field count to ViewDataBinding, then stores each view. The Impl subclass supplies those
 * views from its mapped bindings array.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.view.UserHeaderView;

public abstract class NoticeRoomCreateItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final UserHeaderView headerView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TableLayout tableContent;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView timeText;

  /**
   * Parameters run in a different order from the field declarations, so a subclass must pass views
   * positionally in this signature's order; swapping two TextView arguments would still compile
   * but would bind the wrong views.
   */
  protected NoticeRoomCreateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, UserHeaderView headerView, TextView countText, TextView nameText,
      TableLayout tableContent, TextView stateText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.headerView = headerView;
    this.countText = countText;
    this.nameText = nameText;
    this.tableContent = tableContent;
    this.stateText = stateText;
    this.timeText = timeText;
  }
}
