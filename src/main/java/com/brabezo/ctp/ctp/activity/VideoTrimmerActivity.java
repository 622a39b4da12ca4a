/*
 * Reads the video's duration with MediaExtractor, puts it in milliseconds on two seek bars for
 * start and end, and previews each moved position in the VideoView. The listeners keep start
 * before end by pushing the moved bar back. Save turns both into microseconds, takes the output
 * path from GlobalContent and runs trim on a worker thread. The UI thread then either re-enables
 * save with fail_save, or broadcasts a media scan and returns the path. trim copies samples track
 * by track, starting from the video's previous sync frame.
 */
package com.brabezo.ctp.ctp.activity;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.preference.GlobalContent;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Cuts a part of the video in the "EXTRA_VIDEO_PATH" extra. The user picks the start and the end
 * on two seek bars; save writes the part as a new .mp4 under CTP/video and returns its Uri as the
 * result data with RESULT_OK.
 */
public class VideoTrimmerActivity extends AppCompatActivity {
    private static final String TAG = VideoTrimmerActivity.class.getSimpleName();

    /**
     * Sample buffer size, 1 MiB, used when no track reports KEY_MAX_INPUT_SIZE.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Read both by the preview and by trim on the worker thread.
     */
    private String mVideoPath;
    private VideoView mVideoView;
    private SeekBar mSbStart;
    private SeekBar mSbEnd;
    private TextView mTvStart;
    private TextView mTvEnd;
    private View mBtnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);

        mVideoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");

        mVideoView = findViewById(R.id.video_view);
        mSbStart = findViewById(R.id.sb_trim_start);
        mSbEnd = findViewById(R.id.sb_trim_end);
        mTvStart = findViewById(R.id.tv_trim_start);
        mTvEnd = findViewById(R.id.tv_trim_end);
        mBtnSave = findViewById(R.id.btn_trim_save);

        mVideoView.setVideoPath(mVideoPath);

        // Microseconds to milliseconds; when the duration cannot be read it is 0, leaving both
        // bars at 0.
        int durationMs = (int) (getDurationUs(mVideoPath) / 1000);
        mSbStart.setMax(durationMs);
        mSbEnd.setMax(durationMs);
        mSbStart.setProgress(0);
        // The end starts at the full length, so saving without moving a bar copies the whole
        // video.
        mSbEnd.setProgress(durationMs);
        mTvStart.setText(formatTime(0));
        mTvEnd.setText(formatTime(durationMs));

        mSbStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays before the end.
                if (progress >= mSbEnd.getProgress()) {
                    // setProgress calls this listener again with the new value, which then passes
                    // the check and updates the label and preview, e.g. with end 5000 a start
                    // dragged to 5200 becomes 4999.
                    seekBar.setProgress(Math.max(0, mSbEnd.getProgress() - 1));
                    return;
                }
                mTvStart.setText(formatTime(progress));
                mVideoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSbEnd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The end stays after the start.
                if (progress <= mSbStart.getProgress()) {
                    // Same push-back for the end, capped at the bar's max, e.g. with start 3000 an
                    // end dragged to 2900 becomes 3001.
                    seekBar.setProgress(Math.min(seekBar.getMax(), mSbStart.getProgress() + 1));
                    return;
                }
                mTvEnd.setText(formatTime(progress));
                // VideoView seeks in milliseconds, the same unit as the bars.
                mVideoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrimmedVideo();
            }
        });
    }

    /**
     * Writes the chosen part on a worker thread, then returns the new file's Uri or shows
     * fail_save and stays open.
     */
    private void saveTrimmedVideo() {
        // Blocks a second trim while one runs; only the failure path enables it again.
        mBtnSave.setEnabled(false);
        // Milliseconds to microseconds; the 1000L keeps the product in long.
        final long startUs = mSbStart.getProgress() * 1000L;
        final long endUs = mSbEnd.getProgress() * 1000L;
        GlobalContent.createVideoPath();
        // Read on the UI thread and captured final for the worker and the result callback.
        final String outPath = GlobalContent.getRecordFilePath();

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    trim(mVideoPath, outPath, startUs, endUs);
                    ok = true;
                } catch (Exception e) {
                    Log.e(TAG, "trim", e);
                    // Deletes a partly written output so a failed save leaves no file behind.
                    new File(outPath).delete();
                    ok = false;
                }
                final boolean saved = ok;
                // The views and the activity result are touched on the main thread, so the outcome
                // is posted back with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!saved) {
                            mBtnSave.setEnabled(true);
                            Toast.makeText(VideoTrimmerActivity.this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Asks the media scanner to add the new file so galleries can list it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(Uri.fromFile(new File(outPath)));
                        sendBroadcast(mediaScanIntent);

                        // A plain-path Uri, as the gallery returns, so the caller can use its
                        // string form as a file path.
                        Intent result = new Intent();
                        result.setData(Uri.parse(outPath));
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }
        }).start();
    }

    private static long getDurationUs(String path) {
        long durationUs = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            // Keeps the longest track duration; tracks without KEY_DURATION are skipped, and an
            // IOException is logged and leaves 0.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "duration", e);
        } finally {
            // In finally so the extractor's native resources are freed on both paths.
            extractor.release();
        }
        return durationUs;
    }

    /**
     * Copies the samples between startUs and endUs of every track into a new MPEG-4 file, without
     * re-encoding. The cut starts at the video's sync frame at or before startUs, and the times
     * are shifted so the new file starts at 0.
     */
    private static void trim(String srcPath, String dstPath, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int trackCount = extractor.getTrackCount();
            // Maps each extractor track index to the index addTrack gave for it; every track is
            // added here, before muxer.start().
            int[] muxerTracks = new int[trackCount];
            int bufferSize = 0;
            long cutStartUs = startUs;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                muxerTracks[i] = muxer.addTrack(format);
                // The buffer must hold the largest sample of any track.
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        // MediaMuxer takes the orientation hint only before start, so the source
                        // rotation is copied here.
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                    extractor.selectTrack(i);
                    // The cut is moved back to a sync frame so the output can be decoded from its
                    // first frame, e.g. start 5.2 s with sync frames every 2 s gives cutStartUs
                    // 4.0 s. A sample time of -1, meaning no sample, is ignored.
                    extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    long syncUs = extractor.getSampleTime();
                    if (syncUs >= 0 && syncUs < cutStartUs) {
                        cutStartUs = syncUs;
                    }
                    // Unselected so the copy loop below reads one track at a time.
                    extractor.unselectTrack(i);
                }
            }
            if (bufferSize <= 0) {
                bufferSize = DEFAULT_BUFFER_SIZE;
            }

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            // One track at a time.
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                // Each track seeks to the shared cut, so all tracks share one time origin.
                extractor.seekTo(cutStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    buffer.clear();
                    int size = extractor.readSampleData(buffer, 0);
                    // A negative size means the track has no more samples.
                    if (size < 0) {
                        break;
                    }
                    long sampleUs = extractor.getSampleTime();
                    // The first sample later than endUs stops copying this track.
                    if (sampleUs > endUs) {
                        break;
                    }
                    // Samples before the cut, where a track's seek landed earlier, are skipped so
                    // times never go negative, e.g. a sample at 4.5 s with cut 4.0 s is written at
                    // 500000 µs.
                    if (sampleUs >= cutStartUs) {
                        info.offset = 0;
                        info.size = size;
                        info.presentationTimeUs = sampleUs - cutStartUs;
                        // Flags are copied so sync frames stay marked in the new file.
                        info.flags = extractor.getSampleFlags();
                        muxer.writeSampleData(muxerTracks[i], buffer, info);
                    }
                    if (!extractor.advance()) {
                        break;
                    }
                }
                extractor.unselectTrack(i);
            }
            // stop finishes the file; an exception from any step goes to the caller after finally
            // releases the muxer and extractor.
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Gives mm:ss with minutes not wrapped: 125000 ms is 125 s, "02:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
