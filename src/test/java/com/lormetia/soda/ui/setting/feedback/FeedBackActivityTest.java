/*
 * Exercises the text and picture paths of FeedBackActivity. Pictures are picked through the pick
 * helper. It taps the add tile, takes the request the activity started for a result, and returns
 * MediaSelectorFile entries under MediaSelector.KEY_RESULT with MediaSelector.RESULT_CODE, as the
 * picker would. Only the first test submits, so only it starts the backend that records webhook
 * messages. Each RecyclerView is measured and laid out by hand before its children are read,
 * because rows added after setup have not been laid out.
 */
package com.lormetia.soda.ui.setting.feedback;

import static com.lormetia.soda.TestSupport.rowShowing;
import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.shownTexts;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.media.MediaSelector;
import com.example.media.activity.PreviewActivity;
import com.example.media.bean.MediaSelectorFile;
import com.lormetia.soda.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/** Feedback: the submit button shows its word, and a typed text is sent to the feedback webhook; two pictures picked preview as two, and after a 删除 as one; × on the only picture, with no text, leaves 提交 disabled. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    @Test
    public void theSubmitButtonSendsTheTypedFeedback() {
        BackendServer backend = server();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TextView submit = activity.findViewById(R.id.feedback_button);
        assertEquals("提交", submit.getText().toString());
        // A positive width shows the button is laid out with room, not just present with its text.
        assertTrue(submit.getWidth() > 0);

        ((EditText) activity.findViewById(R.id.feedback_et)).setText("倍速调到3倍后没有声音");
        // Typed text alone enables submit, with no picture picked.
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The webhook's messages are read only after the activity finishes, once the send has had
        // its effect.
        waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The match is a substring of each message's string form, and it includes the label that
        // precedes the typed text.
        assertTrue(backend.webhookMessages().stream().anyMatch(m -> m.toString().contains("反馈内容：倍速调到3倍后没有声音")));
    }

    @Test
    public void twoPicturesPickedPreviewAsTwo() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.recyclerView);
        // After two picks, child 0 is a picture tile, so the click below opens its preview rather
        // than the picker.
        pick(activity, tiles, "/sdcard/DCIM/red.png", "/sdcard/DCIM/blue.png");
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        tiles.getChildAt(0).performClick();
        // The preview is started for a result. Its intent is taken and built as a real
        // PreviewActivity so that its screen can be read.
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // 1/2 is the preview's position counter: the first of the two picked pictures.
        assertTrue(shownTexts(page.getWindow().getDecorView()) + "", shownTexts(page.getWindow().getDecorView()).contains("1/2"));

        // 删除 in the preview: the count follows
        page.findViewById(R.id.action_text).performClick();
        // The menu opens as a popup window, taken as the latest one Robolectric recorded.
        // rowShowing finds the entry showing 删除 within it.
        rowShowing((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除").performClick();
        // With one picture left, the counter must read 1/1 straight after the delete.
        assertTrue(shownTexts(page.getWindow().getDecorView()) + "", shownTexts(page.getWindow().getDecorView()).contains("1/1"));
    }

    @Test
    public void deletingTheOnlyPictureDisablesSubmit() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.recyclerView);
        pick(activity, tiles, "/sdcard/DCIM/red.png");
        TextView submit = activity.findViewById(R.id.feedback_button);
        // The one picture is enough to enable submit before any text is typed.
        assertTrue(submit.isEnabled());
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        // The tile's own delete button is tapped, not the tile, since tapping the tile opens the
        // preview.
        tiles.getChildAt(0).findViewById(R.id.feedback_item_delete).performClick();
        // With no text and no picture left, the button must be disabled at once, with no wait.
        assertFalse(submit.isEnabled());
    }

    /** Taps the add tile, which opens the picker, and hands back the pictures of those paths as picked. */
    private static void pick(FeedBackActivity activity, RecyclerView tiles, String... paths) {
        // The list is laid out first so that child 0, the add tile before anything is picked,
        // exists to be clicked.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        tiles.getChildAt(0).performClick();
        ArrayList<MediaSelectorFile> picked = new ArrayList<>();
        for (String path : paths) {
            picked.add(MediaSelectorFile.checkFileToThis(new File(path)));
        }
        // Taking the intent of the request the click started ties the result to it. receiveResult
        // then delivers onActivityResult to the activity.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, MediaSelector.RESULT_CODE,
                new Intent().putParcelableArrayListExtra(MediaSelector.KEY_RESULT, picked));
    }
}
