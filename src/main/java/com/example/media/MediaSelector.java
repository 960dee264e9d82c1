/*
 * Starts the picker screen for a result and reads back what was chosen. A selector is built from
 * an Activity or a Fragment and may take a MediaOptions. One of the open methods then packs the
 * options and any preselected paths into the Intent for MediaActivity. In onActivityResult, the
 * caller should match the request and result codes before passing the Intent to getResultMedia.
 * The shortcut openers change the held options before opening, so their settings stay for later
 * calls on the same selector.
 */
package com.example.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.media.activity.MediaActivity;
import com.example.media.bean.MediaSelectorFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体选择入口：从 Activity 或 Fragment 打开选择页（请求码 1011），选择页以结果码 1012 带回所选文件，
 * 由 {@link #getResultMedia(Intent)} 读出。
 */
public class MediaSelector {
    /**
     * The picker answers with RESULT_CODE, not RESULT_OK. Closing the picker without choosing
     * leaves the result cancelled, with no data.
     */
    public static final int REQUEST_CODE = 1011;
    public static final int RESULT_CODE = 1012;
    /**
     * MediaActivity writes its result list under this key and getResultMedia reads it back, so
     * both sides must use the same string.
     */
    public static final String KEY_RESULT = "key_request_media_data";

    @Nullable
    private final Activity activity;
    @Nullable
    private final Fragment fragment;
    /**
     * Keeps the defaults until setOptions replaces it. openCrop and openSingle write into this
     * same object.
     */
    private MediaOptions options = new MediaOptions();

    private MediaSelector(@Nullable Activity activity, @Nullable Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static MediaSelector fromActivity(@Nullable Activity activity) {
        return new MediaSelector(activity, null);
    }

    public static MediaSelector fromFragment(@Nullable Fragment fragment) {
        return new MediaSelector(null, fragment);
    }

    /**
     * A null argument keeps the current options, so the selector never ends up without any.
     */
    public MediaSelector setOptions(MediaOptions options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    /** Opens the picker with the given options. */
    public void open() {
        openWithSelected(new ArrayList<String>());
    }

    /** Opens the picker with the files at [selectedPaths] already chosen. */
    public void openWithSelected(@Nullable ArrayList<String> selectedPaths) {
        // Each non-empty path becomes a checked MediaSelectorFile that holds only its path; null
        // or empty entries are skipped. Equality is by path, so MediaActivity drops duplicates
        // when it copies this list into its selection.
        ArrayList<MediaSelectorFile> selected = new ArrayList<>();
        if (selectedPaths != null) {
            for (String path : selectedPaths) {
                if (path == null || path.isEmpty()) continue;
                MediaSelectorFile file = new MediaSelectorFile();
                file.filePath = path;
                file.isCheck = true;
                selected.add(file);
            }
        }
        // A fragment that is not attached to an activity gives a null host. Then nothing is opened
        // and no result will come.
        Activity host = activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
        if (host == null) return;
        Intent intent = new Intent(host, MediaActivity.class);
        // These extra keys are the ones MediaActivity reads in initView. Changing the key on one
        // side alone loses the options or the preselection.
        intent.putExtra("key_open_media", options);
        intent.putParcelableArrayListExtra("key_preview_check_media", selected);
        // Starting through the fragment sends the result to the fragment's own onActivityResult
        // rather than to its activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            host.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /** One picture, cropped to [width] x [height]. */
    public void openCrop(int width, int height) {
        // For openCrop(300, 200), both the scale and the crop size become 300 by 200, video is
        // hidden and only one file may be chosen. MediaActivity then sends the done tap through
        // the preview for cropping.
        options.maxChooseMedia = 1;
        options.isCrop = true;
        options.isShowVideo = false;
        options.scaleX = width;
        options.scaleY = height;
        options.cropWidth = width;
        options.cropHeight = height;
        open();
    }

    /** One picture, as it is. */
    public void openSingle() {
        // Only the count and the crop flag change; other options, such as video or camera, keep
        // their current values.
        options.maxChooseMedia = 1;
        options.isCrop = false;
        open();
    }

    /** The files the picker returned; null when [data] holds none. */
    @Nullable
    public static List<MediaSelectorFile> getResultMedia(@Nullable Intent data) {
        // Also returns null when the Intent holds no list under KEY_RESULT.
        if (data == null) return null;
        return data.getParcelableArrayListExtra(KEY_RESULT);
    }

    /** What the picker offers and how many files may be chosen. */
    public static class MediaOptions implements Parcelable {
        /**
         * The defaults allow nine files, with no camera, video, crop or compression, a 1:1 scale
         * and a 720 by 720 crop.
         */
        public int maxChooseMedia = 9;
        public boolean isShowCamera = false;
        public boolean isShowVideo = false;
        public boolean isCrop = false;
        public boolean isCompress = false;
        public int scaleX = 1;
        public int scaleY = 1;
        public int cropWidth = 720;
        public int cropHeight = 720;

        public MediaOptions() {
        }

        /**
         * Fields are read in the order writeToParcel writes them: one int, four booleans as bytes,
         * then four ints. A field added to one side must be added at the same place in the other.
         */
        protected MediaOptions(Parcel in) {
            maxChooseMedia = in.readInt();
            isShowCamera = in.readByte() != 0;
            isShowVideo = in.readByte() != 0;
            isCrop = in.readByte() != 0;
            isCompress = in.readByte() != 0;
            scaleX = in.readInt();
            scaleY = in.readInt();
            cropWidth = in.readInt();
            cropHeight = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(maxChooseMedia);
            dest.writeByte((byte) (isShowCamera ? 1 : 0));
            dest.writeByte((byte) (isShowVideo ? 1 : 0));
            dest.writeByte((byte) (isCrop ? 1 : 0));
            dest.writeByte((byte) (isCompress ? 1 : 0));
            dest.writeInt(scaleX);
            dest.writeInt(scaleY);
            dest.writeInt(cropWidth);
            dest.writeInt(cropHeight);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the Intent rebuild MediaOptions when MediaActivity calls getParcelableExtra.
         */
        public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
            @Override
            public MediaOptions createFromParcel(Parcel in) {
                return new MediaOptions(in);
            }

            @Override
            public MediaOptions[] newArray(int size) {
                return new MediaOptions[size];
            }
        };
    }
}
