package cn.garsalix.cattranslator.function.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * One player for the sounds in assets. A sound is opened by its asset path exactly as given, and
 * its start, stop and error reach the one registered callback with that id.
 */
public class AssertAudioPlayer {

    public interface AssertAudioPlayerCallback {
        void onAssertAudioPlayerStart(String assertAudioId);

        void onAssertAudioPlayerStop(String assertAudioId);

        void onAssertAudioPlayerError(String error);
    }

    private MediaPlayer mMediaPlayer;
    private String mAssertAudioId;
    private int mTimesLeft;
    private AssertAudioPlayerCallback mCallback;

    public static AssertAudioPlayer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Replaces the callback; returns this for chaining.
     */
    public AssertAudioPlayer addAssertAudioPlayerCallback(AssertAudioPlayerCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Plays the asset the given number of times, ending any sound still playing.
     */
    public void playAssertMusic(Context context, final String assertAudioId, int times) {
        releaseMediaPlayer();
        mAssertAudioId = assertAudioId;
        mTimesLeft = times;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        try (AssetFileDescriptor afd = context.getAssets().openFd(assertAudioId)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (Exception e) {
            releaseMediaPlayer();
            // Reported after the caller's turn, as the player reports its own errors.
            final String msg = "Cannot play " + assertAudioId + ": " + e.getMessage();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onError(msg);
                }
            });
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (mCallback != null) {
                    mCallback.onAssertAudioPlayerStart(assertAudioId);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (--mTimesLeft > 0) {
                    mp.seekTo(0);
                    mp.start();
                } else {
                    onAssertAudioPlayerStop();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releaseMediaPlayer();
                AssertAudioPlayer.this.onError("Cannot play " + assertAudioId + ": error " + what);
                return true;
            }
        });
        player.prepareAsync();
    }

    /**
     * Stops the sound that plays, if any, and reports its stop.
     */
    public void onAssertAudioPlayerStop() {
        if (mMediaPlayer == null) {
            return;
        }
        String assertAudioId = mAssertAudioId;
        releaseMediaPlayer();
        if (mCallback != null) {
            mCallback.onAssertAudioPlayerStop(assertAudioId);
        }
    }

    /**
     * Frees the player without a report.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void onError(String msg) {
        if (mCallback != null) {
            mCallback.onAssertAudioPlayerError(msg);
        }
    }

    private static class SingletonHolder {
        static AssertAudioPlayer instance = new AssertAudioPlayer();
    }
}
