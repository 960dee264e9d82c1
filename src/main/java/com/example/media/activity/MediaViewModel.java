/*
 * Holds the picker's shared state: the shown and current file lists as LiveData, the chosen files,
 * folders, options and folder index, plus camera and refresh signals for observers. Its two
 * preview methods pack that state into intent extras and start PreviewActivity from the given
 * activity.
 */
package com.example.media.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.example.media.MediaSelector;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.bean.MediaSelectorFolder;
import com.example.media.picker.MediaLoader;

import java.util.ArrayList;
import java.util.List;

public class MediaViewModel extends AndroidViewModel {
    public MediaLoader scanner;
    /**
     * Never set in this class; the fragment's handlers read its fields without a null check, so it
     * must be assigned before they run.
     */
    public MediaSelector.MediaOptions options;
    public MutableLiveData<List<MediaSelectorFile>> mediaFiles = new MutableLiveData<>();
    public List<MediaSelectorFile> selectedFiles = new ArrayList<>();
    public List<MediaSelectorFolder> folders = new ArrayList<>();
    public MutableLiveData<List<MediaSelectorFile>> currentFiles = new MutableLiveData<>();
    public MutableLiveData<String> cameraAction = new MutableLiveData<>();
    public MutableLiveData<String> refreshSignal = new MutableLiveData<>();
    /**
     * Index of the current folder, sent only by startPreview.
     */
    public int folderPosition = 0;

    public MediaViewModel(@NonNull Application application) {
        super(application);
        // postValue applies on the main thread later, so getValue right after construction can
        // still return null.
        currentFiles.postValue(new ArrayList<>());
        mediaFiles.postValue(new ArrayList<>());
        scanner = new MediaLoader(application);
    }

    public void postCameraAction(String action) {
        cameraAction.postValue(action);
    }

    public void startPreview(Activity activity, int position, List<MediaSelectorFile> selectedFiles) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("key_preview_folder_position", folderPosition);
        // The cast checks only that the list is an ArrayList; any other List type fails with
        // ClassCastException.
        intent.putParcelableArrayListExtra("key_preview_check_media", (ArrayList<? extends Parcelable>) selectedFiles);
        intent.putExtra("key_open_media", options);
        intent.putExtra("key_preview_position", position);
        activity.startActivity(intent);
    }

    public void startPreviewWithSelection(Activity activity, int position, List<MediaSelectorFile> cameraMediaSelectorFiles, List<MediaSelectorFile> selectedFiles) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        // Unlike startPreview, the file list is sent explicitly and no folder index is included.
        intent.putParcelableArrayListExtra("key_preview_data_media", (ArrayList<? extends Parcelable>) cameraMediaSelectorFiles);
        intent.putParcelableArrayListExtra("key_preview_check_media", (ArrayList<? extends Parcelable>) selectedFiles);
        intent.putExtra("key_open_media", options);
        intent.putExtra("key_preview_position", position);
        activity.startActivity(intent);
    }
}
