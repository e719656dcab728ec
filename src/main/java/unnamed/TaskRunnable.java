/*
 * Holds an owner fixed at construction and passes it to the static u.z each time run is called.
 */
package unnamed;

import com.google.android.gms.common.api.internal.u;

/**
 * 执行时调用 {@code u.z(owner)} 的任务。
 */
public final class TaskRunnable implements Runnable {
    public final u owner;

    public TaskRunnable(u owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        u.z(owner);
    }
}
