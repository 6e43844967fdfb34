/*
 * Shared entry point that forwards each save to its MediaSaver, which the constructor sets to
 * GlideMediaSaver.
 */
package app.common.media;

import android.content.Context;

import app.common.media.callback.SaveCallback;

public class MediaSaverManager {

    /**
     * Public and mutable, so another implementation can be put in; save uses whatever is set at
     * call time.
     */
    public MediaSaver saver;
    public static MediaSaverManager instance;

    public static MediaSaverManager getInstance() {
        if (instance == null) {
            synchronized (MediaSaverManager.class) {
                if (instance == null) {
                    instance = new MediaSaverManager();
                }
            }
        }
        return instance;
    }

    public MediaSaverManager() {
        saver = new GlideMediaSaver();
    }

    public void save(Context context, Object data, String dirPath, String namePre, SaveCallback callback) {
        saver.save(context, data, dirPath, namePre, callback);
    }
}
