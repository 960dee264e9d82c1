/*
 * Runs the picker screen. It reads the options and preselected files from its Intent into a
 * MediaViewModel, asks for storage permission, scans media into folders and returns the selection.
 * The view model is the shared state: its selectedFiles list is changed by this screen and by
 * preview events, and its refreshSignal redraws the done text. Results leave only through
 * finishWithResult, reached from the done button, a crop result or a camera shot. The close button
 * leaves without setting a result, so the caller gets a cancelled result.
 */
package com.example.media.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.MediaSelector;
import com.example.media.MediaStrings;
import com.example.media.adapter.TabFragmentPagerAdapter;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.bean.MediaSelectorFolder;
import com.example.media.picker.OnMediaLoadListener;
import com.example.media.utils.FileUtils;
import com.example.media.weight.FolderPopup;
import com.example.media.weight.ToastHelper;
import com.lormetia.soda.utils.LiveDataBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体选择页：相册网格（开启视频时另有视频页），标题切换文件夹，完成后以结果码 1012 返回所选文件。
 * 预览页的选择与裁剪结果经 LiveDataBus 的 PREVIEW_SELECT / RESULT_SELECT 回到这里。
 */
public class MediaActivity extends BaseActivity {
    /**
     * Request codes private to this screen; onRequestPermissionsResult and onActivityResult check
     * them to tell their own results apart.
     */
    private static final int REQUEST_PERMISSION = 1014;
    private static final int REQUEST_CAMERA = 1015;

    private MediaViewModel viewModel;
    private TextView folderTitle;
    private TextView doneText;
    /**
     * The file the camera is told to write into; onActivityResult checks that it exists before
     * returning it.
     */
    private File cameraFile;

    @Override
    protected int getLayoutId() {
        return LayoutIds.mediaActivity;
    }

    @Override
    protected void initView() {
        // ViewModelProvider keeps the same view model when the activity is recreated, so the
        // selection survives rotation.
        viewModel = new ViewModelProvider(this).get(MediaViewModel.class);
        MediaSelector.MediaOptions options = getIntent().getParcelableExtra("key_open_media");
        // Falls back to default options when the Intent carries none, so later reads of options
        // never see null.
        viewModel.options = options != null ? options : new MediaSelector.MediaOptions();
        ArrayList<MediaSelectorFile> selected = getIntent().getParcelableArrayListExtra("key_preview_check_media");
        if (selected != null) {
            for (MediaSelectorFile file : selected) {
                // contains compares by path. When the activity is recreated with the kept view
                // model, this check stops the preselected files from being added a second time.
                if (!viewModel.selectedFiles.contains(file)) {
                    viewModel.selectedFiles.add(file);
                }
            }
        }
        folderTitle = findViewById(MediaIds.folderTitle);
        doneText = findViewById(MediaIds.doneText);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MediaFragment());
        // The video page is added only when videos are shown; the pages appear in the pager in the
        // order of this list.
        if (viewModel.options.isShowVideo) {
            fragments.add(new VideoListFragment());
        }
        ViewPager pager = findViewById(MediaIds.mediaPager);
        pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected void initData() {
        // Runs after initView, so the view model exists when loadMedia uses it. Without the
        // permission nothing is scanned until the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal, or an empty results array, leaves the lists unloaded; nothing here asks
        // again.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedia();
        }
    }

    private void loadMedia() {
        viewModel.scanner.loadMedia(viewModel.options.isShowCamera, viewModel.options.isShowVideo,
                new OnMediaLoadListener() {
                    @Override
                    public void onMediaLoaded(List<MediaSelectorFolder> folders, List<MediaSelectorFile> fileVideo) {
                        // The first folder is shown at once, and the separate video list goes to
                        // currentFiles for the video page.
                        viewModel.folders = folders;
                        showFolder(0);
                        viewModel.currentFiles.postValue(fileVideo);
                    }
                });
    }

    private void showFolder(int position) {
        // Guards against an index out of range, including an empty folder list, where position 0
        // is already too large.
        if (viewModel.folders.size() <= position) return;
        viewModel.folderPosition = position;
        MediaSelectorFolder folder = viewModel.folders.get(position);
        folderTitle.setText(folder.folderName);
        // postValue hands the folder's files to whatever observes mediaFiles.
        viewModel.mediaFiles.postValue(folder.fileData);
    }

    @Override
    protected void initListeners() {
        findViewById(MediaIds.closeView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        folderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap from the current folder list; picking an entry
                // switches the shown folder through showFolder.
                FolderPopup popup = new FolderPopup(MediaActivity.this, viewModel.folders);
                popup.setOnItemClickListener(new FolderPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull View view, int position) {
                        showFolder(position);
                    }
                });
                popup.show(v);
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. With nothing chosen, a toast shows and the screen stays.
                // A single-crop picker sends its file to the preview at index 0 instead of
                // returning. Otherwise the selection is returned at once.
                if (viewModel.selectedFiles.isEmpty()) {
                    ToastHelper.getInstance().showToast(MediaActivity.this, MediaStrings.nothingChosen);
                } else if (viewModel.options.isCrop && viewModel.options.maxChooseMedia == 1) {
                    // The preview crops the picture and posts RESULT_SELECT.
                    viewModel.startPreviewWithSelection(MediaActivity.this, 0,
                            new ArrayList<>(viewModel.selectedFiles), new ArrayList<>(viewModel.selectedFiles));
                } else {
                    finishWithResult(viewModel.selectedFiles);
                }
            }
        });
        // refreshSignal carries no data: any posted value, such as one after a preview toggle,
        // redraws the done count.
        viewModel.refreshSignal.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateDoneText();
            }
        });
        // The view model posts an Intent action here to ask for the camera; a null action falls
        // back to taking a still picture.
        viewModel.cameraAction.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String action) {
                openCamera(action);
            }
        });
        LiveDataBus.get().with("PREVIEW_SELECT").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Ignores any other kind of payload on this bus key.
                if (!(o instanceof MediaSelectorFile)) return;
                MediaSelectorFile file = (MediaSelectorFile) o;
                // Toggles by path: remove returns true when a file with the same path was
                // selected, so a second event for that path deselects it. For example, two events
                // for a.jpg leave it unselected.
                if (!viewModel.selectedFiles.remove(file)) {
                    viewModel.selectedFiles.add(file);
                }
                viewModel.refreshSignal.postValue("");
            }
        });
        LiveDataBus.get().with("RESULT_SELECT").observe(this, new Observer<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onChanged(Object o) {
                // Only a List is accepted, and its elements are cast without a check, so the
                // sender must post MediaSelectorFile items.
                if (o instanceof List) {
                    finishWithResult((List<MediaSelectorFile>) o);
                }
            }
        });
        // Draws the count once at start, before any refresh is posted. With two preselected files
        // and the default limit, it passes 2 and 9.
        updateDoneText();
    }

    private void updateDoneText() {
        // Both numbers are passed as text, for example "3" and "9".
        doneText.setText(getString(MediaStrings.preview_select_count,
                String.valueOf(viewModel.selectedFiles.size()), String.valueOf(viewModel.options.maxChooseMedia)));
    }

    private void openCamera(String action) {
        Intent intent = new Intent(action != null ? action : MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles the action, nothing happens and no file is made.
        if (intent.resolveActivity(getPackageManager()) == null) return;
        cameraFile = FileUtils.createCropFile(this, "Camera");
        // The authority is the package name plus ".fileProvider", which must match a FileProvider
        // declared in the manifest. The camera app gets write access to this URI through the flag
        // below.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera shot skips the selection: the new file alone becomes the result. A cancelled
        // capture or a missing file leaves the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            List<MediaSelectorFile> files = new ArrayList<>();
            files.add(MediaSelectorFile.checkFileToThis(cameraFile));
            finishWithResult(files);
        }
    }

    private void finishWithResult(List<MediaSelectorFile> files) {
        Intent intent = new Intent();
        // The list is copied into an ArrayList because this Intent extra needs one; the caller
        // reads it with getResultMedia.
        intent.putParcelableArrayListExtra(MediaSelector.KEY_RESULT, new ArrayList<>(files));
        setResult(MediaSelector.RESULT_CODE, intent);
        finish();
    }
}
