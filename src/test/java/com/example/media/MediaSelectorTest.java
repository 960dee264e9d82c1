/*
 * Runs the media picker's screens under Robolectric, where started intents are read from the
 * shadow activity instead of being launched and options travel under "key_open_media". The tests
 * cover the crop entry point, the crop preview's done button, the grid after its view is rebuilt,
 * deletion in edit mode and reading the result intent. Files come from checkFileToThis on paths
 * that need not exist, since the tests compare only their names and paths.
 */
package com.example.media;

import static com.lormetia.soda.TestSupport.settle;
import static com.lormetia.soda.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.media.activity.MediaActivity;
import com.example.media.activity.MediaViewModel;
import com.example.media.activity.PreviewActivity;
import com.example.media.bean.MediaSelectorFile;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The picker opens for a result, its crop preview shows its done button and opens the crop, and it hands the chosen files back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectorTest {

    @Test
    public void openCropStartsThePickerForOnePicture() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSelector.fromActivity(caller).openCrop(720, 720);
        // The shadow records the intent passed for a result; MediaActivity itself is never started
        // here.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
        MediaSelector.MediaOptions options = started.getParcelableExtra("key_open_media");
        // openCrop must set a limit of one file and turn cropping on.
        assertEquals(1, options.maxChooseMedia);
        assertTrue(options.isCrop);
    }

    @Test
    public void theCropPreviewsDoneButtonShowsAndOpensTheCrop() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSelector.fromActivity(caller).openCrop(720, 720);
        // The preview gets the same options openCrop produced, so it runs in crop mode with one
        // picture.
        MediaSelector.MediaOptions options = shadowOf(caller).getNextStartedActivityForResult().intent.getParcelableExtra("key_open_media");
        ArrayList<MediaSelectorFile> pictures = new ArrayList<>();
        pictures.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/a.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("key_open_media", options).putParcelableArrayListExtra("key_preview_data_media", pictures);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertTrue(shownTexts(preview.getWindow().getDecorView()).contains("完成"));
        // In crop mode the 完成 button must lead straight to UCropActivity.
        preview.findViewById(MediaIds.action_text).performClick();
        assertEquals(UCropActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGridShowsItsPicturesAgainOnceItsViewIsRebuilt() {
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class).setup().get();
        settle(0);
        ArrayList<MediaSelectorFile> pictures = new ArrayList<>();
        pictures.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/a.jpg")));
        pictures.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/b.jpg")));
        // The pictures are set directly on the activity-scoped MediaViewModel, which outlives the
        // fragment's view and so survives the detach and attach below.
        new ViewModelProvider(picker).get(MediaViewModel.class).mediaFiles.setValue(pictures); // a folder's pictures, as the picker shows them
        FragmentManager fragments = picker.getSupportFragmentManager();
        // The grid is taken to be the first fragment the picker adds.
        Fragment grid = fragments.getFragments().get(0);
        // the grid's view is destroyed and made again while the fragment stays, as when it comes back from the back stack
        fragments.beginTransaction().detach(grid).commitNow();
        fragments.beginTransaction().attach(grid).commitNow();
        settle(0);
        // Two pictures set before the rebuild must show as two child views after it.
        assertEquals(2, ((RecyclerView) grid.requireView().findViewById(MediaIds.recyclerView)).getChildCount());
    }

    @Test
    public void deletingAPictureInEditModeRemovesThatPicture() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MediaSelectorFile> files = new ArrayList<>();
        files.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/v.mp4")));
        files.get(0).isVideo = true;
        files.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/a.jpg")));
        files.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/b.jpg")));
        // The files go in as video, a.jpg, b.jpg, and startEdit opens the preview for a result.
        PreviewActivity.startEdit(caller, 1, files);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // the first page is a.jpg (the video goes after the pictures); delete it
        preview.findViewById(MediaIds.action_text).performClick();
        // Clicking the action button in edit mode opens a popup menu, and its rows are searched
        // for the one showing 删除.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) popup.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (shownTexts(row).contains("删除")) row.performClick();
        }
        // One of the three files is deleted, leaving two. The video keeps its first place in the
        // returned list although its page comes after the pictures.
        List<MediaSelectorFile> left = shadowOf(preview).getResultIntent().getParcelableArrayListExtra("key_request_media_data");
        assertEquals(2, left.size());
        assertEquals("/sdcard/DCIM/v.mp4", left.get(0).filePath);
        assertEquals("/sdcard/DCIM/b.jpg", left.get(1).filePath);
    }

    @Test
    public void theResultIntentHoldsTheChosenFiles() {
        ArrayList<MediaSelectorFile> chosen = new ArrayList<>();
        chosen.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/a.jpg")));
        Intent data = new Intent().putParcelableArrayListExtra(MediaSelector.KEY_RESULT, chosen);
        // getResultMedia reads the list stored under MediaSelector.KEY_RESULT; building the intent
        // by hand tests that without opening the picker.
        List<MediaSelectorFile> result = MediaSelector.getResultMedia(data);
        assertEquals(1, result.size());
        assertEquals("/sdcard/DCIM/a.jpg", result.get(0).filePath);
        // isCheck is set by checkFileToThis, and the result must carry it back to the caller.
        assertTrue(result.get(0).isCheck);
    }
}
