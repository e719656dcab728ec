/*
 * Wraps a fixed int as an IntValue; getValue returns it and release does nothing.
 */
package unnamed;

public final class IntHolder implements IntValue {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public void release() {
    }
}
