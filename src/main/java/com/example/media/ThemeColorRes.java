/*
 * Names the colour resources of the crop toolbar, the folder popup background and the status bar.
 */
package com.example.media;

import com.lormetia.soda.R;

/**
 * Colour resources of the picker's bars and popup.
 */
public final class ThemeColorRes {
    public static final int crop_toolbar = R.color.util_media_crop_toolbar;
    public static final int popupBackground = R.color.util_media_popup_bg;
    /**
     * BaseActivity tints the status bar with this colour unless a screen overrides getThemeColor.
     */
    public static final int preview_status_bar = R.color.util_media_status_bar;

    private ThemeColorRes() {
    }
}
