/*
 * Names the picker's string resources, each copied from the app's R class. Some entries are two
 * names for one resource, so either name shows the same text.
 */
package com.example.media;

import com.lormetia.soda.R;

/**
 * Texts of the picker.
 */
public final class MediaStrings {
    public static final int crop_error = R.string.util_media_crop_error;
    public static final int crop_result_invalid = R.string.util_media_crop_result_invalid;
    public static final int crop_video_unsupported = R.string.util_media_video_crop_unsupported;
    /**
     * Points to the same resource as crop_video_unsupported. Likewise, maxChooseLimit matches
     * max_choose_media, and videoTooLong matches video_too_long.
     */
    public static final int videoCropUnsupported = R.string.util_media_video_crop_unsupported;
    public static final int folderCountFormat = R.string.util_media_folder_count;
    public static final int maxChooseLimit = R.string.util_media_max_choose;
    public static final int max_choose_media = R.string.util_media_max_choose;
    public static final int negativeButton = R.string.util_media_cancel;
    public static final int positiveButton = R.string.util_media_ok;
    public static final int preview_delete = R.string.util_media_delete;
    public static final int preview_done = R.string.util_media_done;
    public static final int preview_indicator = R.string.util_media_indicator;
    /**
     * MediaActivity fills this string with two arguments, the selected count and the maximum, both
     * passed as text.
     */
    public static final int preview_select_count = R.string.util_media_select_count;
    public static final int videoTooLong = R.string.util_media_video_too_long;
    public static final int video_too_long = R.string.util_media_video_too_long;
    /**
     * MediaActivity shows this as a toast when done is tapped with nothing selected.
     */
    public static final int nothingChosen = R.string.util_media_nothing_chosen;

    private MediaStrings() {
    }
}
