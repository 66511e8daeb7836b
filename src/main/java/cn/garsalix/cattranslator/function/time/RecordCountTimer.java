/*
 * startCount resets the count to zero and reports the start and "00:00". A Runnable posted on the
 * main looper then adds one each second and reports the new time. On reaching 60 it reports the
 * finish and stops reposting. onCancel removes the pending tick and reports nothing.
 */
package cn.garsalix.cattranslator.function.time;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Counts a recording up by the second, as "mm:ss", and reports the finish at the cap.
 */
public class RecordCountTimer {

    public static final int MAX_SECONDS = 60;

    public interface TimeCountCallback {
        void onTimeCountStart();

        void onTimeCountFinished();

        void onTimeCountTicket(String ticket);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TimeCountCallback mCallback;
    private int mSeconds = 0;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            mCallback.onTimeCountTicket(format(mSeconds));
            if (mSeconds >= MAX_SECONDS) {
                mCallback.onTimeCountFinished();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public RecordCountTimer(TimeCountCallback callback) {
        mCallback = callback;
    }

    public void startCount() {
        // Clearing any pending tick before restarting keeps two chains from running at once, which
        // would count twice a second.
        mHandler.removeCallbacks(mTick);
        mSeconds = 0;
        mCallback.onTimeCountStart();
        mCallback.onTimeCountTicket(format(mSeconds));
        mHandler.postDelayed(mTick, 1000);
    }

    public void onCancel() {
        mHandler.removeCallbacks(mTick);
    }

    private static String format(int seconds) {
        // The minutes are seconds / 60 and the seconds seconds % 60, so 5 gives "00:05" and 60
        // gives "01:00". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
