/* Stand-in for the camera library's TypeListener (camera.lib.core, not in the tree): retake or keep a shot. */
package camera.lib.core.listener;

public interface TypeListener {
    void cancel();

    void confirm();
}
