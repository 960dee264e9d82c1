/*
 * Records about a second from a fake microphone on RecordActivity, taps finish and follows the
 * intent to RecordUploadActivity. The fake AAC encoder blocks until the recording screen is
 * destroyed, which proves that encoding goes on after that screen is gone. The upload screen must
 * then reach 50%, with an output path set and no failed-encode toast. Last, the draft box must
 * list one draft with the expected name prefix and a length of 00:01. quiet removes the microphone
 * source after each test so later tests do not hear it.
 */
package com.lormetia.soda.ui.main.record;

import static com.lormetia.soda.TestSupport.server;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.manager.QsRecorder;
import com.lormetia.soda.ui.profile.draftbox.DraftBoxActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

/** Record an episode: what the microphone hears is saved as a draft, encoded for the upload screen and kept in the draft box. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aRecordingBecomesADraft() {
        server(); // with no account the upload is refused, and the recording stays a draft
        ShadowAudioRecord.setSource(new Microphone());
        // the phone's AAC encoder; it is still at work when the recording screen has gone
        CountDownLatch recordingScreenGone = new CountDownLatch(1);
        // Both buffer sizes are 65536; once the latch is released, the codec copies each input
        // buffer to its output unchanged.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
            try {
                recordingScreenGone.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            out.put(in);
        }));

        ActivityController<RecordActivity> recording = Robolectric.buildActivity(RecordActivity.class).setup();
        button(recording.get(), "开始录音").performClick();
        // Polls the shared recorder until at least 1000 ms is recorded, which the draft box later
        // shows as 00:01.
        waitUntil(() -> QsRecorder.INSTANCE.getTotalDuration() >= 1000);
        button(recording.get(), "完成").performClick();
        // Read at once with no polling, so the finish click must start the upload screen
        // synchronously.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecordUploadActivity.class.getName(), next.getComponent().getClassName());
        RecordUploadActivity upload = Robolectric.buildActivity(RecordUploadActivity.class, next).setup().get();
        recording.destroy(); // as the phone does once the upload screen shows
        // Released only after destroy, so the blocked encoder can finish only once the recording
        // screen is gone.
        recordingScreenGone.countDown();

        TextView progress = upload.findViewById(R.id.progress_text);
        // Two conditions: the recorder's encode disposable has been cleared, and the progress text
        // reads 50%.
        waitUntil(() -> QsRecorder.INSTANCE.getEncodeDisposable() == null && progress.getText().toString().equals("50%"));
        assertEquals("50%", progress.getText().toString()); // encoded; the upload is the other half
        assertTrue(QsRecorder.INSTANCE.getRecordOutPutPath().length() > 0);
        assertNotEquals("转码失败", toastText());

        DraftBoxActivity box = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        RecyclerView drafts = box.findViewById(R.id.recycler_view);
        waitUntil(() -> drafts.getAdapter().getItemCount() == 1);
        drafts.measure(0, 0);
        // Lays out the list so its first row exists as a child view to read.
        drafts.layout(0, 0, 1080, 1920);
        View row = drafts.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.name_text)).getText().toString().startsWith("录音 "));
        assertEquals("00:01", ((TextView) row.findViewById(R.id.length_text)).getText().toString());
    }

    private static View button(RecordActivity activity, String text) {
        // Buttons are found by their text among the direct children of the layout's root, not by
        // id; if the text is missing, the test fails with the button's name.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        // Reached only when no direct child shows the text.
        throw new AssertionError("no button " + text);
    }

    private static String toastText() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** A microphone hearing a plain 440 Hz tone, giving its samples as they are spoken. */
    static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private long spoken;

        /**
         * Fills the buffer with a 440 Hz sine at 44100 samples a second and amplitude 8000. spoken
         * carries across calls, so the wave continues without a jump. It then sleeps as long as
         * the samples last, so recording advances at real speed; for example, 4410 samples sleep
         * 100 ms.
         */
        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++, spoken++) {
                buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * spoken / 44100));
            }
            try {
                Thread.sleep(size * 1000L / 44100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }
}
