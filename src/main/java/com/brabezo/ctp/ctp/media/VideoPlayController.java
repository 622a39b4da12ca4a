/*
 * Connects a VideoView to a play button, a pause button, a seek bar and a timer. The constructor
 * puts the views in their starting state, attaches the click, prepared, completion and seek
 * listeners, and then starts a background thread. Every 200 ms that thread posts updateProgress to
 * the main looper. updateProgress changes nothing unless the flag is still set and the video is
 * playing, so the bar only moves during playback. Seek bar values and video positions are both in
 * milliseconds. After finishRunPlayThread the flag stays false, so progress updates cannot resume
 * on the same controller.
 */
package com.brabezo.ctp.ctp.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * Drives a VideoView with a play and a pause button, a seek bar and an mm:ss timer. A play thread
 * refreshes the seek bar and the timer until finishRunPlayThread is called.
 */
public class VideoPlayController {

    /** Told when playback starts, pauses or completes. */
    public interface OnPlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Delay between progress posts, giving five refreshes a second; the timer shows whole seconds,
     * so it can lag by up to this much.
     */
    private static final long UPDATE_INTERVAL_MS = 200;

    private VideoView mVideoView;
    private TextView mTimer;
    private SeekBar mSeekBar;
    private ImageButton mBtnPlay;
    private ImageButton mBtnPause;
    private OnPlayStateListener mListener;

    /**
     * Bound to the main looper, so updateProgress runs on the UI thread even though the posts come
     * from mPlayThread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Thread mPlayThread;
    /**
     * Volatile because finishRunPlayThread writes it on the caller's thread while mPlayThread
     * reads it. It starts true so the loop runs as soon as the constructor starts the thread, and
     * nothing sets it back to true.
     */
    private volatile boolean mRunPlayThread = true;

    public VideoPlayController(Context context, VideoView videoView, TextView timer, SeekBar seekBar,
                               ImageButton btnPlay, ImageButton btnPause, OnPlayStateListener listener) {
        mVideoView = videoView;
        mTimer = timer;
        mSeekBar = seekBar;
        mBtnPlay = btnPlay;
        mBtnPause = btnPause;
        mListener = listener;

        mBtnPlay.setVisibility(View.VISIBLE);
        mBtnPause.setVisibility(View.GONE);
        mSeekBar.setProgress(0);
        mTimer.setText(formatTime(0));

        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        mBtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Setting the max to the duration in ms lets a progress value go straight to
                // seekTo and formatTime with no scaling.
                mSeekBar.setMax(mVideoView.getDuration());
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mBtnPlay.setVisibility(View.VISIBLE);
                mBtnPause.setVisibility(View.GONE);
                // updateProgress returns early once isPlaying is false, so the last tick may stop
                // short of the end; this fills the bar.
                mSeekBar.setProgress(mSeekBar.getMax());
                if (mListener != null) {
                    mListener.onPlayStateChanged(false);
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateProgress's own setProgress calls also reach this method with fromUser
                // false, so they never feed back into seekTo.
                if (fromUser) {
                    mVideoView.seekTo(progress);
                    mTimer.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The loop keeps posting while the video is paused; the check inside updateProgress is
        // what turns those posts into no-ops.
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mRunPlayThread) {
                    mHandler.post(updateProgress);
                    try {
                        Thread.sleep(UPDATE_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        // An interrupt from finishRunPlayThread wakes the sleep, so the loop ends
                        // at once instead of after one more check.
                        return;
                    }
                }
            }
        });
        mPlayThread.start();
    }

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // If the loop passed its flag check just before finishRunPlayThread, its post can
            // arrive after removeCallbacks; the flag check here turns that late run into a no-op.
            if (!mRunPlayThread || !mVideoView.isPlaying()) {
                return;
            }
            int duration = mVideoView.getDuration();
            // Updates the max only when the duration is known (positive) and has changed from what
            // onPrepared set.
            if (duration > 0 && mSeekBar.getMax() != duration) {
                mSeekBar.setMax(duration);
            }
            int position = mVideoView.getCurrentPosition();
            mSeekBar.setProgress(position);
            mTimer.setText(formatTime(position));
        }
    };

    private void play() {
        mVideoView.start();
        mBtnPlay.setVisibility(View.GONE);
        mBtnPause.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onPlayStateChanged(true);
        }
    }

    private void pause() {
        mVideoView.pause();
        mBtnPlay.setVisibility(View.VISIBLE);
        mBtnPause.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onPlayStateChanged(false);
        }
    }

    /** Stops the play thread; the views are left as they are. */
    public void finishRunPlayThread() {
        mRunPlayThread = false;
        if (mPlayThread != null) {
            mPlayThread.interrupt();
            mPlayThread = null;
        }
        mHandler.removeCallbacks(updateProgress);
    }

    /**
     * Truncates to whole seconds and does not cap minutes: 125,900 ms gives 125 s, shown as
     * "02:05"; 3,600,000 ms gives "60:00".
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
