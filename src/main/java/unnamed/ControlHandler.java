/*
 * A Handler with no added behaviour, bound either to the current thread's looper or to a given
 * one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ControlHandler extends Handler {
    public ControlHandler() {
    }

    public ControlHandler(Looper looper) {
        super(looper);
    }
}
