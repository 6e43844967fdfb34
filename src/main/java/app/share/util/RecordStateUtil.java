/*
 * The recording step methods only start or stop a self-reposting task on the main-thread Handler:
 * startRecord and continueRecord begin polling LayoutAudioRecordUtil's volume, while pauseRecord,
 * doneRecord and cancelRecord end it.
 */
package app.share.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prinetra.common_work.utils.LayoutAudioRecordUtil;

/**
 * Follows the page's recording steps and, while a recording runs, tells the volume listener the
 * recorder's level every 100 ms.
 */
public class RecordStateUtil {

    public interface VolumeListener {
        void onVolumeChanged(String volume);
    }

    private static final long VOLUME_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VolumeListener volumeListener;
    /**
     * Reposts itself after every run, so one post keeps readings coming every 100 ms until
     * reportVolume removes it; with no listener set, the reading is skipped but the loop goes on.
     */
    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(String.valueOf(LayoutAudioRecordUtil.getVolume()));
            }
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void startRecord(Context context) {
        reportVolume(true);
    }

    public void pauseRecord(Context context) {
        reportVolume(false);
    }

    public void continueRecord(Context context) {
        reportVolume(true);
    }

    public void doneRecord(Context context) {
        reportVolume(false);
    }

    public void cancelRecord(Context context) {
        reportVolume(false);
    }

    private void reportVolume(boolean recording) {
        // Removing first keeps at most one tick pending, so calling startRecord twice does not
        // double the rate.
        handler.removeCallbacks(volumeTick);
        if (recording) {
            handler.postDelayed(volumeTick, VOLUME_INTERVAL_MS);
        }
    }
}
