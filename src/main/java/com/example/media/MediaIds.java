/*
 * Names the view ids that the picker's screens look up, each copied from the app's R class. A view
 * renamed in a layout needs its line here changed as well. Only the name is fixed here; which
 * layout holds each view is decided by the layouts themselves.
 */
package com.example.media;

import com.lormetia.soda.R;

/**
 * View ids of the picker's layouts.
 */
public final class MediaIds {
    public static final int action_text = R.id.action_text;
    public static final int checkIcon = R.id.checkIcon;
    public static final int checkMask = R.id.checkMask;
    public static final int checkThumbnail = R.id.checkThumbnail;
    public static final int checkView = R.id.checkView;
    public static final int check_list = R.id.check_list;
    public static final int closePreView = R.id.closePreView;
    public static final int cover = R.id.cover;
    public static final int durationLayout = R.id.durationLayout;
    public static final int durationText = R.id.durationText;
    public static final int fileCount = R.id.fileCount;
    public static final int folderList = R.id.folderList;
    public static final int folderName = R.id.folderName;
    public static final int indicator = R.id.indicator;
    public static final int ll_preview_bottom_bar = R.id.ll_preview_bottom_bar;
    public static final int mask = R.id.mask;
    public static final int photoView = R.id.photoView;
    public static final int playButton = R.id.playButton;
    public static final int previewPager = R.id.previewPager;
    public static final int preview_title = R.id.preview_title;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rv_video_list = R.id.rv_video_list;
    public static final int thumbnail = R.id.thumbnail;
    public static final int titleText = R.id.titleText;
    public static final int titleWrap = R.id.titleWrap;
    public static final int top_bar = R.id.top_bar;
    public static final int tv_indicator = R.id.tv_indicator;
    public static final int videoIcon = R.id.videoIcon;
    /**
     * MediaActivity finds its folder title, done text, page pager and close button by these four
     * ids. Its layout must declare all of them, or findViewById returns null and the listener
     * setup in initListeners fails.
     */
    public static final int folderTitle = R.id.folderTitle;
    public static final int doneText = R.id.doneText;
    public static final int mediaPager = R.id.mediaPager;
    public static final int closeView = R.id.closeView;

    /**
     * Private, so the class only serves as a holder of constants.
     */
    private MediaIds() {
    }
}
