/*
 * Immutable pair of two longs with value equality, readable through the getters or through
 * component1 and component2. hashCode XORs the two longs' hashes, so (1, 2) and (2, 1) share a
 * hash while still comparing unequal.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LongPair {

    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public final long component1() {
        return getFirst();
    }

    public final long component2() {
        return getSecond();
    }

    public final long getFirst() {
        return this.first;
    }

    public final long getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof LongPair)) {
            return false;
        } else {
            LongPair that = (LongPair) other;
            return that.first == this.first && that.second == this.second;
        }
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(this.first);
        return Long.hashCode(this.second) ^ result;
    }

    @Override
    @NotNull
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
