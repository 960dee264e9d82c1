/*
 * Queries the MediaStore files table on the calling thread for images, and for images plus videos
 * when isVideo is set, newest modified first. Each row is filtered and then grouped into folders
 * by folder path. A synthetic all-files folder, optionally led by a camera placeholder, is put in
 * front of the folder list. The folders and the accepted videos are then passed to
 * OnMediaLoadListener.
 */
package com.example.media.picker;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.media.bean.MediaSelectorFile;
import com.example.media.bean.MediaSelectorFolder;
import com.example.media.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaLoader {
    /**
     * The external-volume files table holds both images and videos, so one query covers both
     * kinds.
     */
    private static final Uri contentUri = MediaStore.Files.getContentUri("external");

    @SuppressLint("InlinedApi")
    private static final String[] projectionBasic = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME
    };

    /**
     * Adds DURATION to the basic columns. It is used only when isVideo is set, because duration is
     * read only for video rows.
     */
    @SuppressLint("InlinedApi")
    private static final String[] projectionWithDuration = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DURATION,
    };

    /**
     * Each array must match the number of ? placeholders in its selection: one for images only,
     * two for images and videos.
     */
    private static final String[] selectionArgsImage = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
    private static final String[] selectionArgsVideo = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    private static final String[] selectionArgsAll = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    private Application application;

    public MediaLoader(@NonNull Application application) {
        this.application = application;
    }

    /**
     * The listener is called at most once. If the cursor returns rows but every row is filtered
     * out, rawFiles stays empty and the listener is not called.
     */
    public void loadMedia(boolean isShowCamera, boolean isVideo, @Nullable OnMediaLoadListener loadListener) {
        String selection;
        String[] selectionArgs;
        // isVideo asks for images and videos together, not for videos alone. Zero-byte entries are
        // excluded in both modes.
        if (isVideo) {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " +
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = selectionArgsAll;
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = selectionArgsImage;
        }

        // Sorting by DATE_MODIFIED descending makes the first file met in each folder the newest,
        // which then becomes that folder's firstFilePath.
        Cursor cursor = application.getContentResolver().query(contentUri,
                isVideo ? projectionWithDuration : projectionBasic, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null, closed or empty cursor takes the else branch below, which still reports an
        // all-files folder.
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            List<MediaSelectorFile> rawFiles = new ArrayList<>();
            List<MediaSelectorFolder> folders = new ArrayList<>();
            List<MediaSelectorFile> fileVideo = new ArrayList<>();
            while (cursor.moveToNext()) {
                MediaSelectorFile file = new MediaSelectorFile();
                file.fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                file.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // Rows whose name or path is empty or only whitespace are skipped.
                if (TextUtils.isEmpty(file.fileName)
                        || TextUtils.isEmpty(file.filePath) || TextUtils.getTrimmedLength(file.fileName) == 0
                        || TextUtils.getTrimmedLength(file.filePath) == 0) {
                    continue;
                }

                // The suffix test is case-sensitive, so a name ending ".gif" is skipped while
                // ".GIF" passes.
                if (file.fileName.endsWith(".gif")) {
                    continue;
                }

                // Size is read as a long, so files over 2 GB keep their size.
                file.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));

                // Width and height are read only on API 16 and above. Older devices keep the field
                // defaults.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    file.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                    file.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
                }

                // Rows whose file is no longer on disk are dropped before any folder or list is
                // touched.
                if (!FileUtils.isFileExists(file.filePath)) {
                    continue;
                }

                file.folderName = FileUtils.getFolderName(file.filePath);
                file.folderPath = FileUtils.getFolderPath(file.filePath);

                // In images-only mode this is always false, so the DURATION column, absent from
                // projectionBasic, is never read.
                file.isVideo = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                if (file.isVideo) {
                    file.videoDuration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DURATION));
                    // Videos are kept only from 1000 ms up to but not including 3,600,000 ms. For
                    // example, 999 ms and exactly one hour are dropped, while 59 minutes is kept.
                    if (file.videoDuration >= 3600 * 1000) {
                        continue;
                    }

                    if (file.videoDuration < 1000) {
                        continue;
                    }

                    // An accepted video is also added to its folder and to rawFiles below, not
                    // only to fileVideo.
                    fileVideo.add(file);
                }

                // A probe folder is built by path. List.contains and indexOf go through
                // MediaSelectorFolder.equals, so files group by path only as far as that equals
                // compares folderPath.
                MediaSelectorFolder folder = new MediaSelectorFolder();
                folder.folderPath = file.folderPath;

                // The first file of a new folder sets its name and firstFilePath. Because rows
                // arrive newest first, that file is the folder's newest.
                if (folders.size() > 0 && folders.contains(folder) && folders.indexOf(folder) >= 0) {
                    folders.get(folders.indexOf(folder)).fileData.add(file);
                } else {
                    folder.folderName = file.folderName;
                    folder.fileData.add(file);
                    folder.firstFilePath = file.filePath;
                    folders.add(folder);
                }

                rawFiles.add(file);
            }
            cursor.close();
            if (rawFiles.size() > 0) {
                // The camera placeholder carries no path. It goes only into the all-files list at
                // index 0, not into any per-folder list.
                if (isShowCamera) {
                    MediaSelectorFile file = new MediaSelectorFile();
                    file.isShowCamera = true;
                    rawFiles.add(0, file);
                }

                MediaSelectorFolder folder = new MediaSelectorFolder();
                folder.folderPath = "全部文件";
                folder.folderName = "全部文件";
                // With the camera placeholder at index 0, index 1 is the newest real file.
                // rawFiles held at least one real file before the insert, so index 1 exists.
                folder.firstFilePath = isShowCamera ? rawFiles.get(1).filePath : rawFiles.get(0).filePath;
                folder.fileData.addAll(rawFiles);
                folder.isCheck = true;
                // The all-files folder sits at index 0 and is marked checked. For example, files
                // from two directories produce a list of three folders.
                folders.add(0, folder);
                if (loadListener != null && folders.size() > 0) {
                    loadListener.onMediaLoaded(folders, fileVideo);
                }
            }
        } else {
                // A cursor that exists but has no rows is still closed here.
                if (cursor != null) {
                    cursor.close();
                }
                // An empty result is still reported: one all-files folder holding only the
                // optional camera placeholder, no firstFilePath, and an empty video list.
                List<MediaSelectorFolder> folders = new ArrayList<>();
                ArrayList<MediaSelectorFile> fileVideo = new ArrayList<>();
                List<MediaSelectorFile> rawFiles = new ArrayList<>();
                if (isShowCamera) {
                    MediaSelectorFile file = new MediaSelectorFile();
                    file.isShowCamera = true;
                    rawFiles.add(0, file);
                }

                MediaSelectorFolder folder = new MediaSelectorFolder();
                folder.folderPath = "全部文件";
                folder.folderName = "全部文件";
                folder.fileData.addAll(rawFiles);
                folder.isCheck = true;
                folders.add(0, folder);
                if (loadListener != null && folders.size() > 0) {
                    loadListener.onMediaLoaded(folders, fileVideo);
                }
        }
    }


}
