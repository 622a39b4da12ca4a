/*
 * Checks that the video trimmer cuts a two-track file down to the chosen span. The test registers
 * a fake video track and audio track for the file path with Robolectric's extractor and opens the
 * trimmer on that path. It sets the start and end seek bars and saves. It then checks that the
 * result points at a new .mp4 in CTP/video whose size matches the samples kept.
 */
package com.brabezo.ctp.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;
import android.widget.SeekBar;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.ctp.activity.VideoTrimmerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * The trimmer runs on Robolectric's ShadowMediaExtractor (tracks registered by the test, samples
 * cut by KEY_MAX_INPUT_SIZE) and ShadowMediaMuxer (writes the sample bytes to the output file).
 * Robolectric gives no sample times, so the shadow below numbers the samples 100 ms apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTrimmerActivityTest.TimedExtractor.class)
public class VideoTrimmerActivityTest {

    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        /**
         * Index of the current sample on the selected track; resetting it in selectTrack gives
         * each track its own times from zero.
         */
        private int sample;

        @Implementation
        protected void selectTrack(int index) {
            super.selectTrack(index);
            sample = 0;
        }

        @Implementation
        protected boolean advance() {
            sample++;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            // Times are in microseconds: sample 5 gives 500,000 µs, that is 500 ms.
            return sample * 100_000L;
        }
    }

    private static MediaFormat track(String mime) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        // One second in microseconds, with 1000-byte samples. The 10,000-byte video becomes 10
        // samples at 0 to 900 ms, and the 5,000-byte audio becomes 5 samples at 0 to 400 ms.
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1000);
        return format;
    }

    @Test
    public void savesTheChosenPartAsAShorterVideo() throws Exception {
        File src = new File(Environment.getExternalStorageDirectory(), "CTP/video/src.mp4");
        src.getParentFile().mkdirs();
        byte[] samples = new byte[10_000];
        Files.write(src.toPath(), samples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(src.getPath()), track("video/avc"), samples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(src.getPath()), track("audio/mp4a-latm"), new byte[5_000]);

        Activity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class,
                new Intent().putExtra("EXTRA_VIDEO_PATH", src.getPath())).setup().get();
        SeekBar start = trimmer.findViewById(R.id.sb_trim_start);
        SeekBar end = trimmer.findViewById(R.id.sb_trim_end);
        // The end bar spans the 1 s duration in milliseconds, so 200 and 500 pick the span from
        // 200 ms to 500 ms.
        assertEquals(1000, end.getMax());
        start.setProgress(200);
        end.setProgress(500);
        trimmer.findViewById(R.id.btn_trim_save).performClick();
        // Waits for the screen to finish after the save before reading its result.
        TestEnv.idleUntil(trimmer::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        // The result data holds a plain file path rather than a file: URI, so its string is used
        // directly as the path.
        File out = new File(shadowOf(trimmer).getResultIntent().getData().toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CTP/video"), out.getParentFile());
        assertTrue(out.getName().endsWith(".mp4"));
        // Samples up to 500 ms (the cut starts at the sync frame at 0): 6 of 10 video, all 5 audio.
        assertEquals(6 * 1000 + 5 * 1000, out.length());
    }
}
