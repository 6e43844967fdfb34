/*
 * Lifecycle hooks that WorkStateFragment relays from its own create, resume, pause and destroy
 * events.
 */
package work.state;

public interface WorkLifecycle {
    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();
}
