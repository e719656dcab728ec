/*
 * Steps through char values from first toward last by a signed step, returning each as a char
 * through Kotlin's CharIterator.
 */
package unnamed;

import kotlin.collections.CharIterator;
import kotlin.jvm.internal.Intrinsics;

public final class CharRangeIterator extends CharIterator {
    public boolean hasNext;
    public int next;
    public final int step;
    /**
     * Iteration ends when the current value equals this value exactly.
     */
    public final int last;

    public CharRangeIterator(char first, char last, int step) {
        this.step = step;
        this.last = last;
        boolean hasNext = false;
        // 按步长方向判断区间是否为空
        if (step > 0 ? Intrinsics.compare(first, last) <= 0 : Intrinsics.compare(first, last) >= 0) {
            hasNext = true;
        }
        this.hasNext = hasNext;
        next = !hasNext ? (int) last : (int) first;
    }

    public final int getStep() {
        return this.step;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public char nextChar() {
        // The value equal to last is returned once and clears hasNext; a further call goes to
        // ExceptionUtils.fail. Example: 'a' to 'c' step 1 yields a, b, c, then hasNext is false.
        int value = this.next;
        if (value == this.last) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                ExceptionUtils.fail();
                return (char) 0;
            }
        } else {
            this.next = this.step + value;
        }
        return (char) value;
    }
}
