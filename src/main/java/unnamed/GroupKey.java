/*
 * Equality and hashing over two ints, so a GroupKey can serve as a map key.
 */
package unnamed;

/** Lens type and rank under which DurationEstimator groups media. */
public final class GroupKey {
    private final int lensType;
    private final int rank;

    public GroupKey(int lensType, int rank) {
        this.lensType = lensType;
        this.rank = rank;
    }

    public int getLensType() {
        return lensType;
    }

    public int getRank() {
        return rank;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GroupKey && ((GroupKey) other).lensType == lensType && ((GroupKey) other).rank == rank;
    }

    @Override
    public int hashCode() {
        // Key (2, 3) hashes to 2 × 31 + 3 = 65; equal keys always give equal hashes.
        return lensType * 31 + rank;
    }
}
