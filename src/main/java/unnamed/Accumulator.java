package unnamed;

/**
 * A running sum of {@code long} values.
 */
@ElementTypesAreNonnullByDefault
public interface Accumulator {

  /**
   * Adds the given {@code delta} to the sum.
   */
  void add(long delta);

  /**
   * Adds one to the sum.
   */
  void increment();

  /**
   * Returns the current sum.
   */
  long sum();
}
