/*
 * Shows media files full screen in a swipeable pager, lets the user check or uncheck each page
 * into a selection shown as a horizontal strip, and hands that selection back to the caller.
 * initView must run before initData, because initData calls updateActionText, which touches the
 * views found there. initData reads the intent extras and may reload the pages from a folder
 * through MediaLoader. It then calls setupAdapters to filter the pages and build both adapters,
 * and setupListeners to wire the pager and strip to them. mediaList, checkedFiles and
 * currentPosition are shared by every listener. The result is posted on LiveDataBus under
 * "RESULT_SELECT", or passed through setResult in edit mode, sometimes after compression or a
 * UCrop crop whose output arrives in onActivityResult.
 */
package com.example.media.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.item.weight.TitleView;
import com.example.media.DrawableIds;
import com.example.media.LayoutIds;
import com.example.media.MediaIds;
import com.example.media.MediaSelector;
import com.example.media.MediaStrings;
import com.example.media.OnItemClickListener;
import com.example.media.ThemeColorRes;
import com.example.media.adapter.MediaCheckAdapter;
import com.example.media.adapter.PreviewAdapter;
import com.example.media.bean.MediaSelectorFile;
import com.example.media.bean.MediaSelectorFolder;
import com.example.media.picker.MediaLoader;
import com.example.media.picker.OnMediaLoadListener;
import com.example.media.weight.PreviewViewPager;
import com.example.media.weight.ToastHelper;
import com.lormetia.soda.utils.LiveDataBus;
import com.lormetia.soda.utils.StatusBarUtils;
import com.lormetia.soda.view.BottomListPopWindow;
import com.example.media.utils.FileUtils;
import com.example.media.utils.ScreenUtils;
import com.yalantis.ucrop.UCrop;

import image.compress.callback.CompressCallback;
import system.bar.tint.StatusBarTint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page list, the checked list and the current index, and keeps the title checkbox, the
 * indicator text and the strip in step with them whenever the page or the selection changes.
 */
public class PreviewActivity extends BaseActivity {

    /**
     * Pages shown by the pager; after setupAdapters it is a filtered copy of the intent list, with
     * any checked files not already in it appended.
     */
    private List<MediaSelectorFile> mediaList;

    private PreviewViewPager previewPager;

    private ConstraintLayout topBar;

    private View bottomBar;

    /**
     * True while the top and bottom bars are on screen; toggleBars reads it before onTap flips it.
     */
    private boolean barsVisible = true;

    private AnimatorSet barAnimator;

    private RecyclerView checkList;

    /**
     * Index into mediaList of the page on screen; every checkbox, delete and submit action applies
     * to this file.
     */
    private int currentPosition;

    /**
     * Index into the folder list returned by MediaLoader; it is only used when the intent carries
     * the folder extra.
     */
    private int folderPosition;

    /**
     * Selected files, in strip order; this same list instance is handed to MediaCheckAdapter, and
     * the limit check compares its size with options.maxChooseMedia.
     */
    private ArrayList<MediaSelectorFile> checkedFiles;

    private MediaCheckAdapter checkAdapter;

    private PreviewAdapter previewAdapter;

    private TitleView titleView;

    private TextView actionText;

    private TextView countText;

    private MediaSelector.MediaOptions options;

    private boolean editMode = false;

    private boolean singlePreview = false;

    /**
     * Opens edit mode for result with one list as both the pages and the selection and a limit of
     * 9. mediaList must really be an ArrayList, or the cast throws ClassCastException. The close
     * button and delete both return the selection through setResult with
     * MediaSelector.RESULT_CODE.
     */
    public static void startEdit(Activity activity, int position, List<MediaSelectorFile> mediaList) {
        MediaSelector.MediaOptions options = new MediaSelector.MediaOptions();
        options.maxChooseMedia = 9;
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putParcelableArrayListExtra("key_preview_data_media", (ArrayList<? extends Parcelable>) mediaList);
        intent.putParcelableArrayListExtra("key_preview_check_media", (ArrayList<? extends Parcelable>) mediaList);
        intent.putExtra("key_open_media", options);
        intent.putExtra("key_preview_position", position);
        intent.putExtra("key_preview_edit", true);
        activity.startActivityForResult(intent, MediaSelector.REQUEST_CODE);
    }

    /**
     * Opens a preview that is not started for result, so any outcome can only go out through
     * LiveDataBus; singlePreview hides the action text. Both lists must be ArrayList instances for
     * the casts to succeed.
     */
    public static void startSinglePreview(Activity activity, int position, List<MediaSelectorFile> mediaList, List<MediaSelectorFile> selected, int maxCount) {
        MediaSelector.MediaOptions options = new MediaSelector.MediaOptions();
        options.maxChooseMedia = maxCount;
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putParcelableArrayListExtra("key_preview_data_media", (ArrayList<? extends Parcelable>) mediaList);
        intent.putParcelableArrayListExtra("key_preview_check_media", (ArrayList<? extends Parcelable>) selected);
        intent.putExtra("key_open_media", options);
        intent.putExtra("key_preview_position", position);
        intent.putExtra("key_single_preview", true);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_preview;
    }

    @Override
    protected int getThemeColor() {
        return ThemeColorRes.preview_status_bar;
    }

    private void setupListeners() {
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Indicator is one-based, e.g. position 2 of 10 pages shows "3" and "10".
                countText.setText(getString(MediaStrings.preview_indicator, String.valueOf(position + 1), String.valueOf(mediaList.size())));
                boolean selected = checkedFiles.contains(mediaList.get(position));
                titleView.titleText.setCompoundDrawablesWithIntrinsicBounds(selected ? DrawableIds.ic_preview_checked : DrawableIds.ic_preview_unchecked, 0, 0, 0);

                // Marks the current file in the strip, and scrolls the strip to it only when it is
                // among the checked files.
                checkAdapter.setSelectedFile(mediaList.get(currentPosition));

                if (checkedFiles.contains(mediaList.get(currentPosition))) {
                    checkList.scrollToPosition(checkedFiles.indexOf(mediaList.get(currentPosition)));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        /*preview*/
        previewAdapter.setTapListener(new PreviewAdapter.OnTapListener() {
            // Ending a running animation first snaps the bars to that animation's end values, so
            // the new animation starts from a settled state.
            @Override
            public void onTap(View view) {
                if (barAnimator != null && barAnimator.isRunning())
                    barAnimator.end();

                toggleBars();
                // Flipped after toggleBars because toggleBars decides the direction from the state
                // before the tap.
                barsVisible = !barsVisible;
            }
        });

        previewAdapter.setItemClickListener(new PreviewAdapter.OnPlayClickListener() {
            @Override
            public void onPlayClick(View view, int position) {
            }
        });


        /*file_bar*/
        checkAdapter.setItemClickListener(new OnItemClickListener() {
            // Strip positions index checkedFiles; a checked file that is not one of the pages is
            // ignored, and otherwise the pager jumps to its page.
            @Override
            public void onItemClick(@NonNull View view, int position) {
                if (mediaList.contains(checkedFiles.get(position))) {
                    previewPager.setCurrentItem(mediaList.indexOf(checkedFiles.get(position)), true);
                    checkAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Window features must be requested before content is set, so this belongs in the
        // pre-create step.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void initListeners() {
        titleView.setOnSureViewClickListener(new TitleView.OnSureViewClickListener() {
            @Override
            public void onSureViewClick(@NonNull View contentView) {
                // Toggling is allowed below the limit, or at the limit only when unchecking; e.g.
                // with a limit of 9 and 9 checked, a checked page is unchecked while an unchecked
                // page only shows the limit toast.
                boolean isContain = checkedFiles.contains(mediaList.get(currentPosition));
                if (checkedFiles.size() < options.maxChooseMedia || (checkedFiles.size() == options.maxChooseMedia && isContain)) {
                    mediaList.get(currentPosition).isCheck = !isContain;
                    titleView.titleText.setCompoundDrawablesWithIntrinsicBounds(
                            mediaList.get(currentPosition).isCheck ? DrawableIds.ic_preview_checked : DrawableIds.ic_preview_unchecked, 0, 0, 0);
                    // Posts the toggled file under "PREVIEW_SELECT" so observers elsewhere can
                    // mirror the change.
                    LiveDataBus.get().with("PREVIEW_SELECT").postValue(mediaList.get(currentPosition));

                    if (checkAdapter != null) {
                        if (mediaList.get(currentPosition).isCheck) {
                            checkAdapter.addItem(mediaList.get(currentPosition));
                            // The strip is updated through the adapter, and checkedFiles is then
                            // read for the new file's index to scroll to it.
                            checkList.scrollToPosition(checkedFiles.indexOf(mediaList.get(currentPosition)));
                        } else if (checkedFiles.contains(mediaList.get(currentPosition))) {
                            // Removal goes through the adapter by index, and the strip then
                            // scrolls to the last remaining entry.
                            checkAdapter.removeItem(checkedFiles.indexOf(mediaList.get(currentPosition)));
                            checkList.scrollToPosition(checkedFiles.size()-1);
                        }
                    }

                    updateActionText();

                } else {
                    ToastHelper.getInstance().showToast(PreviewActivity.this,
                            MediaStrings.max_choose_media,
                            String.valueOf(options.maxChooseMedia));
                }
            }

        });


        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, the current page is checked implicitly, so finishing or
                // deleting always has at least one file to act on.
                if (checkedFiles.size() <= 0) {
                    mediaList.get(currentPosition).isCheck = true;
                    checkedFiles.add(mediaList.get(currentPosition));
                }

                if (editMode) {
                    BottomListPopWindow listPopWindow = new BottomListPopWindow(PreviewActivity.this);
                    // The popup offers a single delete entry, so only position 0 triggers
                    // deletion.
                    listPopWindow.setTitle("是否删除图片？");
                    List<String> items = new ArrayList<>();
                    items.add("删除");
                    listPopWindow.setItems(items);
                    listPopWindow.setOnItemSelectListener(new BottomListPopWindow.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(final int position, String item) {
                            if (position == 0) {

                                // 从列表中删除要删除的图片
                                checkedFiles.remove(mediaList.get(currentPosition));
                                // 将要删除的图片从媒体列表中删除
                                mediaList.remove(currentPosition);
                                // 更新当前位置
                                currentPosition = Math.min(currentPosition, mediaList.size() - 1);
                                // The removed page is dropped from both lists and the index is
                                // clamped to the new last page; e.g. deleting index 2 of 3 pages
                                // gives min(2, 1) = 1, shown as "2" of "2". The result is reset on
                                // every deletion, and the activity closes once nothing is checked.
                                countText.setText(getString(MediaStrings.preview_indicator, String.valueOf(currentPosition + 1), String.valueOf(mediaList.size())));
                                // 通知适配器数据更新
                                checkAdapter.notifyDataSetChanged();
                                previewAdapter.notifyDataSetChanged();
                                // 创建一个返回的Intent对象
                                Intent intent = new Intent();
                                // 将更新后的图片列表添加到Intent中
                                intent.putParcelableArrayListExtra("key_request_media_data", checkedFiles);
                                // 将Intent对象作为返回结果传递给上一个Activity
                                setResult(MediaSelector.RESULT_CODE, intent);
                                // 如果已选图片列表为空，则关闭当前Activity
                                if (checkedFiles.size() == 0) {
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                    // In edit mode nothing is submitted; the popup's callback does all the work.
                    listPopWindow.show();

                } else {
                    submitResult();
                }
            }
        });

        findViewById(MediaIds.closePreView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the current selection is returned even when nothing was deleted; in
                // other modes closing posts nothing.
                if (editMode) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("key_request_media_data", checkedFiles);
                    setResult(MediaSelector.RESULT_CODE, intent);
                }
                finish();
            }
        });
    }

    /**
     * Edit mode labels the button as delete and hides the title with its checkbox, and single
     * preview hides the button. Otherwise a selection whose first file is an image shows a count
     * such as "2" of "9", and any other selection shows the done label.
     */
    private void updateActionText() {
        if (editMode) {
            actionText.setText(MediaStrings.preview_delete);
            titleView.setVisibility(View.GONE);
        } else {
            if (singlePreview) {
                actionText.setVisibility(View.GONE);
            } else {
                if (checkedFiles.size() > 0 && !checkedFiles.get(0).isVideo) {
                    actionText.setText(getString(MediaStrings.preview_select_count, String.valueOf(checkedFiles.size()), String.valueOf(options.maxChooseMedia)));
                } else {
                    actionText.setText(MediaStrings.preview_done);
                }
            }
        }
    }

    private void submitResult() {
        // Compression applies only when videos are not shown and cropping is off. The progress
        // view is added to the decor view on start and removed on error or success; the
        // indexOfChild checks avoid removing a view that was never added.
        if (options.isCompress && !options.isShowVideo && !options.isCrop) {

            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            final View progressView = LayoutInflater.from(PreviewActivity.this).inflate(LayoutIds.layout_compress_progress, contentView, false);


            compressMedia(checkedFiles, new CompressCallback() {
                @Override
                public void onError() {
                    if (contentView.indexOfChild(progressView) != -1) {
                        contentView.removeView(progressView);
                    }
                }

                @Override
                public void onStart() {
                    contentView.addView(progressView);
                }

                @Override
                public void onSuccess(List<File> list) {
                    // Compressed output replaces the selection before it is posted, so receivers
                    // get the compressed files rather than the originals.
                    checkedFiles.clear();
                    for (int i = 0; i < list.size(); i++) {
                        checkedFiles.add(MediaSelectorFile.checkFileToThis(list.get(i)));
                    }
                    LiveDataBus.get().with("RESULT_SELECT")
                            .postValue(checkedFiles);
                    finish();

                    if (contentView.indexOfChild(progressView) != -1) {
                        contentView.removeView(progressView);
                    }
                }
            });

        } else if (options.isCrop && options.maxChooseMedia == 1) {
            // Cropping is used only with a single-choice limit and works on the first checked
            // file; videos are refused with a toast.
            if (!checkedFiles.get(0).isVideo) {
                UCrop.Options cropOptions = new UCrop.Options();
                cropOptions.setCompressionQuality(100);
                int color = ThemeColorRes.crop_toolbar;
                cropOptions.setToolbarColor(ContextCompat.getColor(this, color));
                cropOptions.setStatusBarColor(ContextCompat.getColor(this, color));
                cropOptions.setActiveControlsWidgetColor(ContextCompat.getColor(this, color));
                cropOptions.setToolbarWidgetColor(ContextCompat.getColor(this, color));

                // The crop writes to a new file from FileUtils.createCropFile, and UCrop delivers
                // the result to onActivityResult under UCrop.REQUEST_CROP.
                UCrop uCrop = UCrop.of(Uri.fromFile(new File(checkedFiles.get(0).filePath)),
                        Uri.fromFile(FileUtils.createCropFile(this, "Crop")));

                uCrop.withAspectRatio(options.scaleX, options.scaleY)
                        .withMaxResultSize(options.cropWidth, options.cropHeight)
                        .withOptions(cropOptions).start(this);
            } else {
                ToastHelper.getInstance().showToast(this, MediaStrings.crop_video_unsupported);
            }
        } else {
            // Plain path: the selection is posted as it is and the screen closes.
            LiveDataBus.get().with("RESULT_SELECT")
                    .postValue(checkedFiles);
            finish();
        }
    }

    @Override
    protected void initStatusBar() {
        // The tint set up here is switched off and on by toggleBars as the bars hide and show.
        statusBar = new StatusBarTint(this);
        statusBar.setTintEnabled(true);
        statusBar.setTintColor(ContextCompat.getColor(this, getThemeColor()));
        StatusBarUtils.setStatusBarStyle(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra becomes an empty list, so later size and contains checks never meet
        // null.
        checkedFiles = intent.getParcelableArrayListExtra("key_preview_check_media");
        if (checkedFiles == null) {
            checkedFiles = new ArrayList<>();
        }
        editMode = intent.getBooleanExtra("key_preview_edit", false);
        singlePreview = intent.getBooleanExtra("key_single_preview", false);
        mediaList = intent.getParcelableArrayListExtra("key_preview_data_media");
        currentPosition = intent.getIntExtra("key_preview_position", 0);
        folderPosition = intent.getIntExtra("key_preview_folder_position", 0);
        // Presence of the extra is tested separately because the default 0 is also a valid folder
        // index.
        boolean hasFolder = intent.hasExtra("key_preview_folder_position");
        options = intent.getParcelableExtra("key_open_media");
        updateActionText();

        // With a folder, the pages are replaced by that folder's files once loading ends, if the
        // index is in range; otherwise the intent list stays. Adapters and listeners exist only
        // after the load callback.
        if (hasFolder) {
            MediaLoader loader = new MediaLoader(getApplication());
            loader.loadMedia(options.isShowCamera, options.isShowVideo,
                    new OnMediaLoadListener() {
                        @Override
                        public void onMediaLoaded(List<MediaSelectorFolder> folders, List<MediaSelectorFile> allFiles) {
                            if (folders != null && folders.size() > folderPosition) {
                                MediaSelectorFolder folder = folders.get(folderPosition);
                                mediaList = folder.fileData;
                            }
                            setupAdapters();
                            setupListeners();
                        }
                    });
        } else {
            setupAdapters();
            setupListeners();
        }

    }

    @Override
    protected void initView() {
        previewPager = findViewById(MediaIds.previewPager);
        // 设置PreviewPage的宽高
        ViewGroup.LayoutParams layoutParams = previewPager.getLayoutParams();
        // The pager is sized to the whole screen so the bars overlay it and can slide off without
        // changing its size.
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getScreenHeight(this);
        previewPager.setLayoutParams(layoutParams);

        topBar = findViewById(MediaIds.top_bar);

        actionText = findViewById(MediaIds.action_text);

        countText = findViewById(MediaIds.tv_indicator);

        checkList = findViewById(MediaIds.check_list);
        checkList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        titleView = findViewById(MediaIds.preview_title);

        bottomBar = findViewById(MediaIds.ll_preview_bottom_bar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED go on to the crop handling below; result code 96 on a
        // crop request shows the crop error toast, and any other code returns at once.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            case Activity.RESULT_CANCELED:
                // A cancelled result for request 1013 refreshes the pages while the preview
                // adapter's play button is set.
                if (requestCode == 1013 && previewAdapter.playButton != null) {
                    previewAdapter.notifyDataSetChanged();
                }
                break;
            case 96:
                if (requestCode == UCrop.REQUEST_CROP) {
                    ToastHelper.getInstance().showToast(this, MediaStrings.crop_error);
                }
                return;
            default:
                return;
        }

        if (requestCode == UCrop.REQUEST_CROP) {
            if (data == null)
                return;
            Uri resultUri = UCrop.getOutput(data);
            // With no output path the selection is left untouched, because clearing happens only
            // after this check.
            if (resultUri == null || resultUri.getPath() == null) return;// TODO: 裁剪异常处理
            checkedFiles.clear();

            File file = new File(resultUri.getPath());
            // Only an image output is posted, as a one-item selection. Otherwise a toast is shown
            // and the activity stays open, with the selection already cleared.
            if (FileUtils.isImageFile(file.getAbsolutePath())) {
                checkedFiles.add(MediaSelectorFile.checkFileToThis(file));
                LiveDataBus.get().with("RESULT_SELECT", ArrayList.class)
                        .postValue(checkedFiles);
                finish();
            } else {
                ToastHelper.getInstance().showToast(this, MediaStrings.crop_result_invalid, Toast.LENGTH_SHORT);
            }

        }
    }

    private void toggleBars() {
        if (barAnimator == null) {
            barAnimator = new AnimatorSet();
        }
        ObjectAnimator top;
        ObjectAnimator bottom;
        // Hiding sets fullscreen, drops the tint, moves the top bar up by the status bar height
        // plus its own height (e.g. 24 + 56 = 80 px gives -80) and moves the bottom bar down by
        // its own height. Showing runs the same values in reverse.
        if (barsVisible) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            statusBar.setTintEnabled(false);


            // Measured heights are read, so the bars must have been laid out before the first tap.
            top = ObjectAnimator.ofFloat(topBar, "translationY", 0
                    , -(ScreenUtils.getStatusBarHeight(this) + topBar.getMeasuredHeight()));
            bottom = ObjectAnimator.ofFloat(bottomBar, "translationY",
                    0, bottomBar.getMeasuredHeight());
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            statusBar.setTintEnabled(true);


            top = ObjectAnimator.ofFloat(topBar, "translationY",
                    -(ScreenUtils.getStatusBarHeight(this) + topBar.getMeasuredHeight()), 0);
            bottom = ObjectAnimator.ofFloat(bottomBar, "translationY",
                    bottomBar.getMeasuredHeight(), 0);
        }
        barAnimator = new AnimatorSet();
        // Both bars move together for 500 ms at a constant speed.
        barAnimator.setDuration(500);
        barAnimator.setInterpolator(new LinearInterpolator());
        // A new AnimatorSet is built for every toggle, with new child animators each time.
        barAnimator.playTogether(top, bottom);
        barAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AnimatorSet.pause exists only from API 19 (KITKAT), hence the version check.
        if (barAnimator != null && barAnimator.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            barAnimator.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // end() jumps the bars to their final positions so they are never left halfway when the
        // screen comes back.
        if (barAnimator != null)
            barAnimator.end();
    }

    /**
     * Turns the raw list into the final pages, fixes currentPosition to match, and creates both
     * adapters; an empty or missing list shows a toast and finishes instead.
     */
    public void setupAdapters() {
        /*检查数据*/
        if (mediaList == null || mediaList.size() == 0) {
            ToastHelper.getInstance().showText(this, "没有预览媒体库文件");
            finish();
            return;
        }
        // A leading camera entry without a file path is dropped, and the position shifts with it;
        // e.g. tapped grid index 3 becomes page 2.
        if (mediaList.get(0).isShowCamera && mediaList.get(0).filePath == null) {
            mediaList.remove(0);
            currentPosition--;
        }

        // Videos are removed from a copy while the original is walked, so the loop index stays
        // valid. Each video before the current page shifts it left; e.g. [image, video, image]
        // with position 2 ends as two pages at position 1.
        ArrayList<MediaSelectorFile> data = new ArrayList<>(mediaList);
        for (int i = 0; i < mediaList.size(); i++) {
            MediaSelectorFile file = mediaList.get(i);
            if (file.isVideo) {
                if (i < currentPosition)
                    currentPosition--;
                data.remove(file);
            }
        }
        mediaList = data;
        // Checked files missing from the pages are appended, so a file can be reached by tapping
        // it in the strip.
        if (checkedFiles != null && checkedFiles.size() > 0) {
            for (int i = 0; i < checkedFiles.size(); i++) {
                if (!mediaList.contains(checkedFiles.get(i))) {
                    mediaList.add(checkedFiles.get(i));
                }
            }
        }

        /*初始化控件*/
        if ((mediaList.size() == 1 && checkedFiles.size() > 0 && checkedFiles.get(0).isVideo)
                || options.maxChooseMedia == 1
                || options.isCrop) {
            // The strip and indicator are hidden when a lone checked video is the only page, when
            // only one file may be chosen, or when cropping is on.
            bottomBar.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText(getString(MediaStrings.preview_indicator, String.valueOf(currentPosition+1), String.valueOf(mediaList.size())));
        }
        boolean selected = checkedFiles.contains(mediaList.get(currentPosition));
        titleView.titleText.setCompoundDrawablesWithIntrinsicBounds(selected ? DrawableIds.ic_preview_checked : DrawableIds.ic_preview_unchecked, 0, 0, 0);

        previewAdapter = new PreviewAdapter(mediaList);
        previewPager.setAdapter(previewAdapter);
        // The current item is set after the adapter so the pager opens on the tapped file, not on
        // the first page.
        previewPager.setCurrentItem(currentPosition, true);
        previewPager.setPageTransformer(true, new PreviewAdapter.PreviewPageTransformer());

        // The strip shares the checkedFiles instance, so add and remove calls on the adapter and
        // reads of checkedFiles refer to the same list.
        checkAdapter = new MediaCheckAdapter(this, checkedFiles);
        checkList.setAdapter(checkAdapter);
        checkAdapter.setSelectedFile(mediaList.get(currentPosition));
    }

}
