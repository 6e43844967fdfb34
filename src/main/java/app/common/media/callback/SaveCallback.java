package app.common.media.callback;

/**
 * Outcome of a media save: exactly one of the two is called.
 */
public interface SaveCallback {

    void onSuccess();

    /**
     * Takes no reason, so the caller learns only that the save failed.
     */
    void onFailure();
}
