/*
 * Gives each picker layout a fixed name, copied from its id in the app's R class, so screens
 * inflate layouts by these names. The private constructor blocks instances.
 */
package com.example.media;

import com.lormetia.soda.R;

/**
 * Layouts of the picker.
 */
public final class LayoutIds {
    public static final int activity_preview = R.layout.util_media_preview;
    public static final int cameraItemLayout = R.layout.util_media_camera_item;
    public static final int checkItemLayout = R.layout.util_media_check_item;
    public static final int folderItemLayout = R.layout.util_media_folder_item;
    public static final int folderPopup = R.layout.util_media_folder_popup;
    public static final int fragmentMedia = R.layout.util_media_fragment;
    public static final int fragment_video_list = R.layout.util_media_video_list;
    public static final int layout_compress_progress = R.layout.util_media_compress_progress;
    public static final int mediaItemLayout = R.layout.util_media_item;
    public static final int pagerTitleView = R.layout.util_media_pager_title;
    public static final int previewVideoLayout = R.layout.util_media_preview_video;
    /**
     * MediaActivity returns this id from getLayoutId, so BaseActivity sets it as the content view.
     * The views that MediaActivity looks up through MediaIds must exist in this layout.
     */
    public static final int mediaActivity = R.layout.util_media_activity;

    private LayoutIds() {
    }
}
