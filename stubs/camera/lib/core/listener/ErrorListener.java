/* Stand-in for the camera library's ErrorListener (camera.lib.core, not in the tree): the camera could not do what was asked. */
package camera.lib.core.listener;

public interface ErrorListener {
    void onError();
}
