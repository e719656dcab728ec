/*
 * Walks a double array from index 0 to its end. A read past the end puts the index back and
 * reports the error through IteratorErrors.fail.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ArrayDoubleIterator extends kotlin.collections.DoubleIterator
{
    @NotNull
    public final double[] values;
    public int index;
    
    public ArrayDoubleIterator(@NotNull final double[] values) {
        this.values = values;
    }
    
    @Override
    public boolean hasNext() {
        return this.index < this.values.length;
    }
    
    @Override
    public double nextDouble() {
        final int index = this.index;
        try {
            final double[] values = this.values;
            this.index = index + 1;
            return values[index];
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            // The index was advanced before the read that failed, so it is restored and stays
            // equal to the array length.
            --this.index;
            IteratorErrors.fail(ex.getMessage());
            return 0.0;
        }
    }
}
