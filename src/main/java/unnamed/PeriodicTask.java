package unnamed;

/**
 * A task TimerTaskManager runs again and again at a fixed rate.
 */
public interface PeriodicTask extends Runnable {
}
