package unnamed;

/**
 * Called when a scheduled delay has run out (DelayedCallback, RecurrentTask.scheduleTimeout).
 */
public interface TimeoutCallback {
    void onTimeout();
}
