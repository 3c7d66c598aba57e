/*
 * A bound service that owns one MediaPlayer and hands clients a PlayerController binder to drive
 * it. A client calls prepareDataSource with a path, FileDescriptor or Uri, then play(). play()
 * starts playback and a 500 ms timer that posts the current position through EventBusUtil while
 * the player is playing. pausePlay() and release() cancel that timer; release() also frees the
 * player and nulls the field, so the next prepareDataSource builds a new one. onDestroy frees
 * whatever is left.
 */
package com.kl.common_base.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.kl.common_base.constants.Constants;
import com.kl.common_base.event.AudioProgressEvent;
import com.kl.common_base.player.PlayWavInterface;
import com.kl.common_base.utils.EventBusUtil;
import com.kl.common_base.utils.LoggerUtil;
import com.kl.common_base.utils.TimerUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioPlayerService extends Service {

    private MediaPlayer mMediaPlayer;
    /**
     * Handle for the current progress timer; it is replaced on each updateProgress() and disposed
     * on pause, release and destroy.
     */
    private Disposable mTimerDisposable = null;

    @Override
    public void onCreate() {
        mMediaPlayer = new MediaPlayer();
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new controller, but all controllers drive the same mMediaPlayer field,
        // while each controller keeps its own listeners.
        return new PlayerController();
    }

    @Override
    public void onDestroy() {
        // A client that never called release() leaves the player and the progress timer here.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void updateProgress() {
        // Cancelling the old timer first keeps at most one progress timer running when play() is
        // called twice.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        TimerUtils.intervalTime(500, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The field is set at subscription time, so later dispose calls reach this
                        // timer.
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Ticks while paused or stopped send nothing, so a timer left running
                        // after stop() posts no events.
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            EventBusUtil.sendEvent(new AudioProgressEvent(Constants.EVENT_AUDIO_PROGRESS, mMediaPlayer.getCurrentPosition()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binder that clients get from onBind; its methods act on the enclosing service's player and
     * timer.
     */
    public class PlayerController extends Binder implements PlayWavInterface {

        PlayerCompletionListener completionListener;
        MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

        public void setCompletionListener(PlayerCompletionListener completionListener) {
            this.completionListener = completionListener;
        }

        public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener) {
            this.onSeekCompleteListener = mOnSeekCompleteListener;
        }

        @Override
        public void prepareDataSource(Object dataSource) {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                // reset() returns an existing player to the idle state, where a new data source
                // can be set.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener field is read when playback completes, so setCompletionListener
                    // may be called after prepare.
                    completionListener.onCompletion();
                }
            });
            // The seek listener is copied into the player here, so setOnSeekCompleteListener only
            // takes effect at the next prepareDataSource.
            mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
            // A source that cannot be set or prepared releases the player, so play() does nothing
            // until a later source is prepared.
            if (dataSource instanceof String) {
                try {
                    mMediaPlayer.setDataSource((String) dataSource);
                    // prepare() is synchronous and blocks the calling thread until the source is
                    // ready.
                    mMediaPlayer.prepare();
                    LoggerUtil.d("AudioPlayer", "prepare");
                } catch (IOException e) {
                    e.printStackTrace();
                    release();
                }
            } else if (dataSource instanceof FileDescriptor) {
                try {
                    mMediaPlayer.setDataSource((FileDescriptor) dataSource);
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    release();
                }
            } else if (dataSource instanceof Uri) {
                try {
                    // A Uri needs a Context to resolve, and the service itself is passed.
                    mMediaPlayer.setDataSource(AudioPlayerService.this, (Uri) dataSource);
                    mMediaPlayer.prepare();
                    LoggerUtil.d("AudioPlayer", "prepare");
                } catch (IOException e) {
                    e.printStackTrace();
                    release();
                }
            }

        }

        @Override
        public void play() {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                // Starts or restarts the 500 ms progress timer.
                updateProgress();
            }
        }

        @Override
        public void pausePlay() {
            if (mMediaPlayer != null) {
                if (isPlaying()) {
                    mMediaPlayer.pause();
                }
            }
            // The timer is cancelled whether or not the player was playing.
            if (mTimerDisposable != null) {
                mTimerDisposable.dispose();
            }
        }

        /**
         * Not part of PlayWavInterface; it stops the player but leaves the progress timer running.
         */
        public void stop() {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                LoggerUtil.d("AudioPlayer", "stop");
            }
        }

        @Override
        public void release() {
            if (mTimerDisposable != null) {
                mTimerDisposable.dispose();
            }
            if (mMediaPlayer != null) {
                // After release the field is nulled, so the null checks in the other methods
                // return early, false or -1 until the next prepareDataSource creates a player.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        public boolean isPlaying() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return true;
            }
            return false;
        }

        @Override
        public void seekTo(int msec) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(msec);
            }
        }

        @Override
        public int getDuration() {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getDuration();
            }
            // -1 means no player exists, for example after release() or a failed prepare.
            return -1;
        }

        @Override
        public int getCurPosition() {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
            return -1;
        }


    }


    /**
     * Callback for the end of playback, invoked from the MediaPlayer completion listener set in
     * prepareDataSource.
     */
    public interface PlayerCompletionListener {
        public void onCompletion();
    }
}
