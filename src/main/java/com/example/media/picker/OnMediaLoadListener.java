/*
 * Receives the folder list, all-files folder first, and the accepted videos from MediaLoader.
 */
package com.example.media.picker;

import com.example.media.bean.MediaSelectorFile;
import com.example.media.bean.MediaSelectorFolder;

import java.util.List;

public interface OnMediaLoadListener {
    void onMediaLoaded(List<MediaSelectorFolder> folders, List<MediaSelectorFile> fileVideo);
}
