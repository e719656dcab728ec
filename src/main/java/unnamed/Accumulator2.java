package unnamed;

import com.google.common.annotations.GwtCompatible;

/**
 * Overflow behavior of add and increment is left to implementations.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface Accumulator2 {

    /**
     * Increments the current value.
     */
    void increment();

    /**
     * Adds the given value to the current value.
     *
     * @param x the value to be added
     */
    void add(long x);

    /**
     * Returns the current sum.
     *
     * @return the current sum
     */
    long sum();

}
