/*
 * Gives the picker's check-mark and preview-check drawables fixed names, each copied from the
 * app's R class. The private constructor keeps the class from being instantiated.
 */
package com.example.media;

import com.lormetia.soda.R;

/**
 * Drawables of the picker's check marks.
 */
public final class DrawableIds {
    public static final int checkedBackground = R.drawable.util_media_checked_bg;
    public static final int uncheckedBackground = R.drawable.util_media_unchecked_bg;
    public static final int ic_preview_checked = R.drawable.util_media_preview_checked;
    public static final int ic_preview_unchecked = R.drawable.util_media_preview_unchecked;

    private DrawableIds() {
    }
}
