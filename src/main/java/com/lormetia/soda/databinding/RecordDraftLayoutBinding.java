/*
 * Binding for record_draft_layout that exposes no child views. It inflates or attaches through
 * ViewDataBinding with the default component and this layout's id.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetia.soda.R;

public abstract class RecordDraftLayoutBinding extends ViewDataBinding {
  /**
   * Takes no view arguments, since the subclass maps only the root.
   */
  protected RecordDraftLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static RecordDraftLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RecordDraftLayoutBinding>inflateInternal(inflater, R.layout.record_draft_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecordDraftLayoutBinding bind(@NonNull View view) {
    return (RecordDraftLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.record_draft_layout);
  }
}
