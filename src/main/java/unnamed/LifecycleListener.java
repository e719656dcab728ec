/*
 * Callback contract with three lifecycle hooks: start, stop and destroy.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
