/*
 * Token-bucket rate limiter on a microsecond clock. While idle, permits build up in storedPermits
 * up to maxPermits, and each reservation pushes nextFreeTicketMicros further out. Every rate
 * change and reservation first calls resync, which turns elapsed idle time into stored permits.
 * Subclasses set the cap, the wait charged for spending stored permits and the refill rate:
 * SmoothBursty spends stored permits for free, while SmoothWarmingUp charges more for them the
 * fuller the store is.
 */
package unnamed;

import com.google.common.math.LongMath;

import java.util.concurrent.TimeUnit;
import com.google.common.annotations.GwtIncompatible;

@GwtIncompatible
@ElementTypesAreNonnullByDefault
public abstract class SmoothRateLimiter extends RateLimiterBase {

  public double storedPermits;

  public double maxPermits;

  /**
   * Microseconds per permit at the steady rate; for example, 5 permits per second gives 200000.
   */
  public double stableIntervalMicros;

  public long nextFreeTicketMicros = 0L; // could be either in the past or future

  public SmoothRateLimiter(RateLimiterBase.Clock stopwatch) {
    super(stopwatch);
  }

  @Override
  public final double doGetRate() {
    // Inverse of stableIntervalMicros: 200000 micros per permit gives 5 permits per second.
    return 1E6 / stableIntervalMicros;
  }

  @Override
  public final void updateRate(double permitsPerSecond, long nowMicros) {
    // Resyncing first lets idle time before the change build up at the old rate.
    resync(nowMicros);
    double stableIntervalMicros = 1E6 / permitsPerSecond;
    this.stableIntervalMicros = stableIntervalMicros;
    doSetRate(permitsPerSecond, stableIntervalMicros);
  }

  public abstract void doSetRate(double permitsPerSecond, double stableIntervalMicros);

  @Override
  public final long queryEarliestAvailable(long nowMicros) {
    // nowMicros is ignored; the answer is when the next reservation may start.
    return nextFreeTicketMicros;
  }

  @Override
  public final long reserveEarliestAvailable(int requiredPermits, long nowMicros) {
    resync(nowMicros);
    // The caller gets the old free time, so this request goes through at once when that time is
    // now or earlier, and its cost delays the next caller. Example: 3 fresh permits at 200000
    // micros move the free time 600000 micros later, but this call still returns the earlier time.
    long returnValue = nextFreeTicketMicros;
    double storedPermitsToSpend = Math.min(requiredPermits, this.storedPermits); // <= maxPermits
    double freshPermits = requiredPermits - storedPermitsToSpend; // <= maxPermits
    long waitMicros =
        storedPermitsToWaitTime(this.storedPermits, storedPermitsToSpend)
            + (long) (freshPermits * stableIntervalMicros);

    // saturatedAdd stops at Long.MAX_VALUE instead of wrapping to a negative time.
    this.nextFreeTicketMicros = LongMath.saturatedAdd(nextFreeTicketMicros, waitMicros);
    this.storedPermits -= storedPermitsToSpend;
    return returnValue;
  }

  public abstract long storedPermitsToWaitTime(double storedPermits, double permitsToTake);

  public abstract double getSlope();

  public void resync(long nowMicros) {
    if (nowMicros > nextFreeTicketMicros) {
      // getSlope is the microseconds of idle time per new stored permit; for example, 1000000 idle
      // micros at slope 200000 add 5 permits, still capped at maxPermits.
      double newPermits = (nowMicros - nextFreeTicketMicros) / getSlope();
      storedPermits = Math.min(maxPermits, storedPermits + newPermits);
      // Moving the free time up to now keeps the same idle time from being counted twice.
      nextFreeTicketMicros = nowMicros;
    }
  }

  public static final class SmoothBursty extends SmoothRateLimiter {

    public final double maxBurstSeconds;

    public SmoothBursty(RateLimiterBase.Clock stopwatch, double maxBurstSeconds) {
      super(stopwatch);
      this.maxBurstSeconds = maxBurstSeconds;
    }

    @Override
    public void doSetRate(double permitsPerSecond, double stableIntervalMicros) {
      double oldMaxPermits = maxPermits;
      // The cap is the number of permits earned in maxBurstSeconds; for example, 1.0 second at 5
      // per second gives 5.
      maxPermits = maxBurstSeconds * permitsPerSecond;
      if (oldMaxPermits == Double.POSITIVE_INFINITY) {
        // if we don't special-case this, we would get storedPermits == NaN, below
        storedPermits = maxPermits;
      } else {
        // Stored permits keep their share of the cap; for example, 2 of 5 become 4 when the cap
        // rises to 10.
        storedPermits =
            (oldMaxPermits == 0.0)
                ? 0.0 // initial state
                : storedPermits * maxPermits / oldMaxPermits;
      }
    }

    @Override
    public long storedPermitsToWaitTime(double storedPermits, double permitsToTake) {
      // Stored permits cost no wait, so a full store allows a burst of maxPermits at once.
      return 0L;
    }

    @Override
    public double getSlope() {
      // Idle time refills one permit per stable interval.
      return stableIntervalMicros;
    }
  }

  public static final class SmoothWarmingUp extends SmoothRateLimiter {

    public final long warmupPeriodMicros;

    public double slope;

    public double thresholdPermits;

    public double coldFactor;

    public SmoothWarmingUp(RateLimiterBase.Clock stopwatch, long warmupPeriod, TimeUnit timeUnit,
        double coldFactor) {
      super(stopwatch);
      this.warmupPeriodMicros = timeUnit.toMicros(warmupPeriod);
      this.coldFactor = coldFactor;
    }

    @Override
    public void doSetRate(double permitsPerSecond, double stableIntervalMicros) {
      double oldMaxPermits = maxPermits;
      // Example used below: 2000000 micros of warm-up, stable 200000, coldFactor 3.0, which gives
      // a cold interval of 600000.
      double coldIntervalMicros = stableIntervalMicros * coldFactor;
      // Example: 0.5 * 2000000 / 200000 gives a threshold of 5 permits.
      thresholdPermits = 0.5 * warmupPeriodMicros / stableIntervalMicros;
      // Example: 5 + 2 * 2000000 / (200000 + 600000) = 5 + 5 = 10 permits.
      maxPermits =
          thresholdPermits + 2.0 * warmupPeriodMicros / (stableIntervalMicros + coldIntervalMicros);
      // Example: (600000 - 200000) / (10 - 5) = 80000 extra micros per permit above the threshold.
      slope = (coldIntervalMicros - stableIntervalMicros) / (maxPermits - thresholdPermits);
      if (oldMaxPermits == Double.POSITIVE_INFINITY) {
        // if we don't special-case this, we would get storedPermits == NaN, below
        storedPermits = 0.0;
      } else {
        storedPermits =
            (oldMaxPermits == 0.0)
                ? maxPermits // initial state is cold
                : storedPermits * maxPermits / oldMaxPermits;
      }
    }

    @Override
    public long storedPermitsToWaitTime(double storedPermits, double permitsToTake) {
      // The wait is the area under the cost line. Example: with 10 stored and 3 taken, length =
      // permitsToTime(5) + permitsToTime(2) = 600000 + 360000, so the wait is 3 * 960000 / 2 =
      // 1440000 micros.
      double availablePermitsAboveThreshold = storedPermits - thresholdPermits;
      long micros = 0;
      // measuring the integral on the right part of the function (the climbing line)
      if (availablePermitsAboveThreshold > 0.0) {
        double permitsAboveThresholdToTake = Math.min(availablePermitsAboveThreshold, permitsToTake);
        double length =
            permitsToTime(availablePermitsAboveThreshold)
                + permitsToTime(availablePermitsAboveThreshold - permitsAboveThresholdToTake);
        micros = (long) (permitsAboveThresholdToTake * length / 2.0);
        permitsToTake -= permitsAboveThresholdToTake;
      }
      // measuring the integral on the left part of the function (the horizontal line)
      micros += (long) (stableIntervalMicros * permitsToTake);
      return micros;
    }

    public final double permitsToTime(double permits) {
      // Cost rises linearly from the stable interval at the threshold to the cold interval at
      // maxPermits; for example, 5 permits above the threshold give 600000.
      return stableIntervalMicros + permits * slope;
    }

    @Override
    public double getSlope() {
      // Idle time fills the whole store over one warm-up period: 2000000 / 10 = 200000 micros per
      // permit.
      return (warmupPeriodMicros) / maxPermits;
    }
  }
}
