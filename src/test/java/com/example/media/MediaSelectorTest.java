package com.example.media;

import static com.lormetia.soda.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.media.activity.MediaActivity;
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

/** J11: the picker opens for a result, its crop preview shows its done button and opens the crop, and it hands the chosen files back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectorTest {

    @Test
    public void openCropStartsThePickerForOnePicture() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSelector.fromActivity(caller).openCrop(720, 720);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
        MediaSelector.MediaOptions options = started.getParcelableExtra("key_open_media");
        assertEquals(1, options.maxChooseMedia);
        assertTrue(options.isCrop);
    }

    @Test
    public void theCropPreviewsDoneButtonShowsAndOpensTheCrop() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSelector.fromActivity(caller).openCrop(720, 720);
        MediaSelector.MediaOptions options = shadowOf(caller).getNextStartedActivityForResult().intent.getParcelableExtra("key_open_media");
        ArrayList<MediaSelectorFile> pictures = new ArrayList<>();
        pictures.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/a.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("key_open_media", options).putParcelableArrayListExtra("key_preview_data_media", pictures);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        assertTrue(shownTexts(preview.getWindow().getDecorView()).contains("完成"));
        preview.findViewById(MediaIds.action_text).performClick();
        assertEquals(UCropActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResultIntentHoldsTheChosenFiles() {
        ArrayList<MediaSelectorFile> chosen = new ArrayList<>();
        chosen.add(MediaSelectorFile.checkFileToThis(new File("/sdcard/DCIM/a.jpg")));
        Intent data = new Intent().putParcelableArrayListExtra(MediaSelector.KEY_RESULT, chosen);
        List<MediaSelectorFile> result = MediaSelector.getResultMedia(data);
        assertEquals(1, result.size());
        assertEquals("/sdcard/DCIM/a.jpg", result.get(0).filePath);
        assertTrue(result.get(0).isCheck);
    }
}
