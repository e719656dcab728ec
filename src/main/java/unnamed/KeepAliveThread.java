/*
 * Runs a thread named GmsDynamite that does nothing but wait, so it stays alive until it is
 * interrupted.
 */
package unnamed;

import android.os.Process;

public final class KeepAliveThread extends Thread {
    public KeepAliveThread(ThreadGroup threadGroup, String name) {
        super(threadGroup, "GmsDynamite");
    }

    @Override
    public final void run() {
        // 19 is Android's lowest thread priority, so the idle thread takes as little CPU as
        // possible.
        Process.setThreadPriority(19);
        synchronized (this) {
            // Blocks until the thread is interrupted, then lets it end.
            try {
                while (true) {
                    wait();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }
}
