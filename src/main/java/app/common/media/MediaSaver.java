/*
 * Saves media data into a folder and reports the result to a SaveCallback.
 */
package app.common.media;

import android.content.Context;

import app.common.media.callback.SaveCallback;

public interface MediaSaver {

    public void save(Context context, Object data, String dirPath, String namePre, SaveCallback callback);
}
