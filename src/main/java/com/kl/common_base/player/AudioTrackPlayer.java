/*
 * Plays 16-bit mono PCM samples through a streaming AudioTrack. Every track call after
 * construction runs on a single background thread, so writes stay in order behind play(). play()
 * must come first, because it creates the executor, and writeData() before it drops the samples.
 * stop() pauses, flushes and stops the thread, and release() stops and frees the track.
 */
package com.kl.common_base.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.kl.common_base.constants.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放PCM 裸数据
 * <p>
 * use AudioTrack to play the raw audio data
 */
public class AudioTrackPlayer {

    private AudioTrack mAudioTrack;
    private ExecutorService mSigleExecutorService;

    public AudioTrackPlayer() {
        // The track buffer is twice the platform minimum for this sample rate and format.
        int bufferSize = AudioTrack.getMinBufferSize(Constants.AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, Constants.AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
    }

    public void writeData(final short[] data) {
        if (data == null) {
            return;
        }
        // data arriving after stop() is dropped
        if (mSigleExecutorService != null && !mSigleExecutorService.isShutdown()) {
            mSigleExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // In stream mode this write waits until the samples fit in the track buffer,
                    // and that wait happens on the executor thread, not the caller's.
                    mAudioTrack.write(data, 0, data.length);
                }
            });
        }
    }


    public void play() {
        // a play() without stop() ends the previous thread once its queued tasks are done
        if (mSigleExecutorService != null) {
            mSigleExecutorService.shutdown();
        }
        mSigleExecutorService = Executors.newSingleThreadExecutor();
        mSigleExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                mAudioTrack.play();
            }
        });

    }

    public void stop() {
        if (null != mAudioTrack
                && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED
                && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            mAudioTrack.pause();
            // Flushing after pause discards samples already written but not yet played.
            mAudioTrack.flush();
        }
        if (mSigleExecutorService != null && !mSigleExecutorService.isShutdown()) {
            // shutdownNow also drops queued writes that have not started.
            mSigleExecutorService.shutdownNow();
        }
    }

    public void release() {
        try {
            if (mAudioTrack != null) {
                stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
