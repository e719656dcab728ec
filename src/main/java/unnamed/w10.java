package unnamed;

/** Iterates the chars of a progression from first to last by step. */
public final class w10 extends t10 {
    private final int step;
    private final int finalElement;
    private boolean hasNext;
    private int next;

    public w10(char first, char last, int step) {
        this.step = step;
        this.finalElement = last;
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = hasNext ? first : finalElement;
    }

    @Override
    public boolean hasNext() { return hasNext; }

    @Override
    public char nextChar() {
        int value = next;
        if (value == finalElement) {
            if (!hasNext) throw new java.util.NoSuchElementException();
            hasNext = false;
        } else {
            next += step;
        }
        return (char) value;
    }
}
