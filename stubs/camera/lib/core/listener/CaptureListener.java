/* Stand-in for the camera library's CaptureListener (camera.lib.core, not in the tree): what the capture button reports. */
package camera.lib.core.listener;

public interface CaptureListener {
    void takePictures();

    /** A recording released before its minimum length. */
    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
