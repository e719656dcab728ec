package unnamed;

/** Component that handles interpolation of a stream of samples to a constant frame rate. */
public class SampleInterpolator {

  /** Listener interface for interpolation output. */
  public interface Listener {
    void onSample(long elapsedTimeUs, float[] values);
  }

  /** A single segment of samples. */
  public static class Segment {
    public long timeUs;
    public float[] values;

    public Segment() {
      // Six values per sample. The interpolation loop always reads all six.
      values = new float[6];
    }

    public void set(long timeUs, float[] values) {
      this.timeUs = timeUs;
      // Input longer than six is not copied at all, yet the time still updates. Shorter input
      // overwrites only its first entries, and the rest keep older values.
      if (values.length <= this.values.length) {
        System.arraycopy(values, 0, this.values, 0, values.length);
      }
    }

    public void copyFrom(Segment other) {
      if (other != null) {
        set(other.timeUs, other.values);
      } else {
        // A timeUs of 0 marks the segment as empty for the > 0 checks in addSample.
        timeUs = 0;
      }
    }
  }

  public final Segment before;

  public final Segment after;

  /**
   * -1 means no boundary has been computed yet.
   */
  public long nextBoundary = -1;

  public final Listener listener;
  public float[] values;

  public SampleInterpolator(Listener listener) {

    values = new float[6];

    this.listener = listener;
    before = new Segment();
    after = new Segment();
  }

  public final void computeNextBoundary(long timeUs) {
    // A time already on a boundary moves one full step ahead. For example, 80000000 gives
    // 120000000, and 90000000 rounds up to 120000000.
    if (timeUs % 40000000L == 0) {
      nextBoundary = timeUs + 40000000L;

    } else {
      nextBoundary = ((long) Math.ceil(timeUs / (double) 40000000L) *
              40000000L);
    }
  }

  /** Add a new sample to the system, interpolating if necessary. */
  public void addSample(long elapsedTimeUs, float[] values) {
    if (nextBoundary < 0) {
      computeNextBoundary(elapsedTimeUs);
    }

    if (elapsedTimeUs < nextBoundary) {
      before.set(elapsedTimeUs, values);
    } else {
      after.set(elapsedTimeUs, values);
    }

    // When the gap between the samples exceeds 200000000, the newer sample becomes before and the
    // boundaries restart from its time.
    if (after.timeUs > 0
            && before.timeUs > 0
            && (after.timeUs - before.timeUs) > 200000000L) {
      before.copyFrom(after);
      after.copyFrom(null);

      // Since a gap has occurred in the data stream, stop the current interpolation
      // and start a a new interpolation cycle at the new time.
      computeNextBoundary(elapsedTimeUs);
    }

    if (after.timeUs > 0 && before.timeUs > 0) {
      long delta = after.timeUs - before.timeUs;

      // perform interpolation until we hit the next boundary
      for (long time = nextBoundary; time <= after.timeUs; time += 40000000L) {
        for (int i = 0; i < 6; i++) {
          this.values[i] =
                  before.values[i]
                          + (after.values[i] - before.values[i])
                          * (float) ((time - before.timeUs) / (double) delta);
        }
        if (listener != null) {
          // The same array is reused for every frame, so a listener that keeps the values must
          // copy them.
          listener.onSample(time, this.values);
        }
        nextBoundary = time;
      }
      before.copyFrom(after);
      after.copyFrom(null);
      // The loop leaves nextBoundary on the last emitted frame, so this steps past it.
      nextBoundary += 40000000L;
    }
  }
}
