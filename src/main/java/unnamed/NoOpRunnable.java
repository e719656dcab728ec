/*
 * A Runnable whose run does nothing, with one shared instance.
 */
package unnamed;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
