/*
 * Groups the files of one album folder for the folder list and the grid; MediaActivity shows a
 * folder's fileData when that folder is picked.
 */
package com.example.media.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹；两个对象的路径相同即视为同一文件夹。
 */
public class MediaSelectorFolder {
    public String folderName;
    public String folderPath;
    public String firstFilePath;
    /**
     * Starts empty and is never null, so a folder with no files can still be shown.
     */
    public List<MediaSelectorFile> fileData = new ArrayList<>();
    public boolean isCheck;
    /** Whether every file of the folder is a video. */
    public boolean isAllVideo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaSelectorFolder)) return false;
        MediaSelectorFolder other = (MediaSelectorFolder) o;
        // A folder with a null path never equals another folder, and hashCode returns 0 for it,
        // which stays consistent with this.
        return folderPath != null && folderPath.equals(other.folderPath);
    }

    @Override
    public int hashCode() {
        return folderPath != null ? folderPath.hashCode() : 0;
    }
}
