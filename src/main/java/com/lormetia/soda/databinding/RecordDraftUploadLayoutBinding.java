/*
 * Exposes the nine views of record_draft_upload_layout as final fields. These include a close
 * FrameLayout, cover and empty-cover images, title, progress and status texts, and a
 * CircularProgressView. The plain inflate and bind overloads supply DataBindingUtil's default
 * component and forward to component-taking overloads marked @Deprecated, which call
 * ViewDataBinding with this layout's id. RecordDraftUploadLayoutBindingImpl fills the fields once
 * through the protected constructor.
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
import com.lormetia.soda.view.CircularProgressView;

/**
 * Binding for record_draft_upload_layout.xml; the generated implementation is RecordDraftUploadLayoutBindingImpl.
 */
public abstract class RecordDraftUploadLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout closeLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView emptyCoverIcon;

  @NonNull
  public final TextView emptyCoverText;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as the app's own CircularProgressView, so the mapped view at this position must be of
   * that class.
   */
  @NonNull
  public final CircularProgressView uploadProgressView;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView uploadingText;

  @NonNull
  public final TextView viewEpisodeText;

  /**
   * Arguments arrive in field order; six TextView and two ImageView arguments share types, so a
   * reordering would compile while wiring the wrong views.
   */
  protected RecordDraftUploadLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout closeLayout, ImageView coverImage, ImageView emptyCoverIcon, TextView emptyCoverText, TextView titleText, CircularProgressView uploadProgressView, TextView progressText, TextView uploadingText, TextView viewEpisodeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeLayout = closeLayout;
    this.coverImage = coverImage;
    this.emptyCoverIcon = emptyCoverIcon;
    this.emptyCoverText = emptyCoverText;
    this.titleText = titleText;
    this.uploadProgressView = uploadProgressView;
    this.progressText = progressText;
    this.uploadingText = uploadingText;
    this.viewEpisodeText = viewEpisodeText;
  }

  /**
   * Forwards with the default component to the four-argument overload.
   */
  @NonNull
  public static RecordDraftUploadLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component may be null and is passed unchanged to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static RecordDraftUploadLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecordDraftUploadLayoutBinding>inflateInternal(inflater, R.layout.record_draft_upload_layout, root, attachToRoot, component);
  }

  /**
   * Delegates with a null parent and attachToRoot false, then picks up the default component
   * through the three-argument overload.
   */
  @NonNull
  public static RecordDraftUploadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecordDraftUploadLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts what bind returns for record_draft_upload_layout, so the view should be that layout's
   * root.
   */
  @Deprecated
  public static RecordDraftUploadLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecordDraftUploadLayoutBinding)bind(component, view, R.layout.record_draft_upload_layout);
  }
}
