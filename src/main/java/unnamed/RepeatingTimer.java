/*
 * Runs a counter on the main looper: start reports the starting values to the callback and
 * schedules run, and each run advances the count while running, caps it at resetTo, reports
 * (count, repeat) and reschedules itself after intervalMs. stop zeroes the count, reports (0,
 * false) and cancels the pending run.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class RepeatingTimer implements Runnable {
    @NotNull
    public final BinaryFunction<Integer, Boolean, Unit> callback;
    public int count;
    @NotNull
    public final Handler handler;
    public final long intervalMs;
    public boolean repeat = true;
    public int resetTo = -1;
    public boolean running;

    // Applies the default value of every argument whose bit is set in mask.
    public static void start$default(RepeatingTimer timer, int count, int resetTo, boolean repeat, int mask, Object marker) {
        if ((mask & 1) != 0) {
            count = -1;
        }
        if ((mask & 2) != 0) {
            resetTo = -1;
        }
        if ((mask & 4) != 0) {
            repeat = true;
        }
        // For example, mask 3 replaces count and resetTo with -1 and keeps repeat, so start leaves
        // the timer not running.
        timer.start(count, resetTo, repeat);
    }

    public RepeatingTimer(@NotNull BinaryFunction<? super Integer, ? super Boolean, Unit> binaryFunction, long intervalMs) {

        this.callback = (BinaryFunction<Integer, Boolean, Unit>) binaryFunction;
        this.intervalMs = intervalMs;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void setResetTo(int resetTo) {
        this.resetTo = resetTo;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void start(int startCount, int resetTo, boolean repeat) {
        if (this.running) {
            // Stopping first cancels the old schedule, and the callback sees (0, false) before the
            // new start values.
            stop();
        }
        this.resetTo = resetTo;
        this.repeat = repeat;
        // A negative start count, such as the default -1, leaves running false and the old count
        // in place, yet run is still posted and keeps reporting that count each interval.
        this.running = startCount >= 0;
        if (startCount >= 0) {
            this.count = startCount;
        }
        this.callback.invoke(Integer.valueOf(startCount), Boolean.valueOf(this.repeat));
        this.handler.postDelayed(this, this.intervalMs);
    }

    public final void stop() {
        this.count = 0;
        this.repeat = false;
        this.callback.invoke(0, Boolean.valueOf(this.repeat));
        this.running = false;
        this.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (this.running) {
            this.count++;
        }
        int current = this.count;
        int limit = this.resetTo;
        // A resetTo below 1 disables the cap; with resetTo 3 and count 3, a tick raises count to
        // 4, which is clamped back to 3.
        if (1 <= limit && limit <= current) {
            this.count = limit;
            current = limit;
        }
        this.callback.invoke(current, Boolean.valueOf(this.repeat));
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, this.intervalMs);
    }
}
