/*
 * Publishes a hand-made draft through RecordUploadActivity against the stub backend, using a
 * pass-through AAC encoder. The draft is saved with no audio file, so the first screen's encode
 * fails with a toast, and that screen is destroyed. A second of zeroed PCM is then written where
 * the recorder keeps the draft. A second screen must encode and upload it and show its
 * view-episode text. MyEpisodeActivity for the same user must then list a header followed by an
 * episode with the draft's name.
 */
package com.lormetia.soda.ui.main.record;

import static com.lormetia.soda.TestSupport.login;
import static com.lormetia.soda.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.soda.R;
import com.lormetia.soda.manager.QsRecorder;
import com.lormetia.soda.record.RecordDraft;
import com.lormetia.soda.record.RecordDraftRepository;
import com.lormetia.soda.record.RecordPathUtil;
import com.lormetia.soda.ui.profile.episode.MyEpisodeActivity;
import com.lormetia.soda.utils.AppContext;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

/** Upload a recording: a draft's audio is encoded (after a failed encode too) and goes to OSS, the episode is published and listed among my episodes. */
@RunWith(RobolectricTestRunner.class)
public class RecordUploadViewModelTest {
    private static final String PHONE = "13700018804";

    @Test
    public void aDraftIsPublishedAndListedInMyEpisodes() throws Exception {
        String myId = login(PHONE).getUser().getUser_id();
        AppContext.getInstance().setSource(myId); // as the splash does for a logged-in user
        // The encoder copies each input buffer to its output unchanged, so the encode depends only
        // on the PCM file being there.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in)));
        // a draft of one recorded second, where the recorder keeps it
        long createTime = System.currentTimeMillis();
        RecordDraft draft = new RecordDraft();
        draft.setCreateTime(createTime);
        draft.setName("录音 试音");
        // The file name is the creation time, the same number later passed to getDraftPath and
        // used to name the .pcm file, so the draft and its audio match.
        draft.setFileName(String.valueOf(createTime));
        draft.setLength(1000);
        RecordDraftRepository.INSTANCE.saveDraft(draft);
        // One intent serves both screens, so the second uploads the same draft the first failed
        // on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordUploadActivity.class).putExtra("record", draft);
        // with nothing recorded yet the encode fails; the next one still runs
        ActivityController<RecordUploadActivity> failed = Robolectric.buildActivity(RecordUploadActivity.class, intent).setup();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("转码失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        failed.pause().stop().destroy();
        File folder = new File(QsRecorder.INSTANCE.getBaseDir(), RecordPathUtil.INSTANCE.getDraftPath(createTime));
        // 88200 zero bytes, which is 44100 × 2, the size of 44100 16-bit samples. They are written
        // as createTime.pcm so the second encode has input.
        Files.write(new File(folder, createTime + ".pcm").toPath(), new byte[88200]);

        RecordUploadActivity upload = Robolectric.buildActivity(RecordUploadActivity.class, intent).setup().get();
        TextView viewEpisode = upload.findViewById(R.id.view_episode_text);
        // Polls until the view-episode text turns visible, which the test treats as publishing
        // being done.
        waitUntil(() -> viewEpisode.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, viewEpisode.getVisibility());
        assertEquals("查看单集", viewEpisode.getText().toString());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyEpisodeActivity.class).putExtra("id", myId);
        MyEpisodeActivity list = Robolectric.buildActivity(MyEpisodeActivity.class, mine).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount()); // the header, then the episode
        rows.measure(0, 0);
        // Laid out so that the view holder for position 1, the episode row, exists.
        rows.layout(0, 0, 1080, 5000);
        TextView title = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_episode_title);
        assertEquals("录音 试音", title.getText().toString());
    }
}
