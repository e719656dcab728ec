package unnamed;

/** Base of the smooth rate limiters: the rate and permit bookkeeping they override. */
public abstract class RateLimiterBase {
    public final Clock stopwatch;

    public RateLimiterBase(Clock stopwatch) {
        this.stopwatch = stopwatch;
    }

    public abstract double doGetRate();

    public abstract void updateRate(double permitsPerSecond, long nowMicros);

    public abstract long queryEarliestAvailable(long nowMicros);

    public abstract long reserveEarliestAvailable(int requiredPermits, long nowMicros);

    public abstract static class Clock {
    }
}
