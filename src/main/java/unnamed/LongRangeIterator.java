/*
 * Yields longs from first to last inclusive, moving by step. If first already lies past last in
 * the step's direction, hasNext starts false and next holds last.
 */
package unnamed;

public final class LongRangeIterator extends LongIterator {
    public final long step;
    public final long last;
    public boolean hasNext;
    public long next;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        boolean z = false;
        if(step > 0L) {
            if(first <= last) {
                z = true;
            }
        }
        else if(first >= last) {
            z = true;
        }

        this.hasNext = z;
        this.next = z ? first : last;
    }

    public final long getStep() {
        return this.step;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public long nextLong() {
        // The end is found by equality with last, so last must be a whole number of steps from
        // first; for example, 1 to 7 by 3 yields 1, 4, 7.
        long value = this.next;
        if(value == this.last) {
            if(this.hasNext) {
                this.hasNext = false;
                return value;
            }

            ExceptionUtils.throwNoSuchElement();
            return 0L;
        }

        this.next = this.step + value;
        return value;
    }
}
