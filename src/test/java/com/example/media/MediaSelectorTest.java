package com.example.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.media.activity.MediaActivity;
import com.example.media.bean.MediaSelectorFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J11: the picker opens for a result and hands the chosen files back to its caller. */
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
