/*
 * Checks three iteration rules of the project's copied Kotlin helpers. A char progression walks
 * from its first value by its step and stops at the last value it reaches. An int array iterator
 * throws once it is used up. A sub-list view maps indices through its offset and rejects
 * out-of-range bounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;
import org.junit.Test;

/** Rules the copied Kotlin library helpers rest on, through the project's own copies. */
public class LibRuntimeRulesTest {

    @Test
    public void charProgressionStepsFromFirstAndStopsAtTheLastReachedElement() {
        List<Character> up = new ArrayList<>();
        // From 'a' to 'f' by 2 gives a, c, e: one more step from 'e' lands on 'g', past 'f', so
        // 'f' itself is never produced.
        for (char c : new CharProgression('a', 'f', 2)) up.add(c);
        assertEquals(Arrays.asList('a', 'c', 'e'), up);

        List<Character> down = new ArrayList<>();
        for (char c : new CharProgression('e', 'a', -2)) down.add(c);
        assertEquals(Arrays.asList('e', 'c', 'a'), down);

        // A positive step whose first value already lies past the last yields nothing, so the
        // iterator is empty from the start.
        assertFalse(new CharProgression('b', 'a', 1).iterator().hasNext());
    }

    @Test(expected = NoSuchElementException.class)
    public void arrayIteratorFailsPastTheLastElement() {
        IntIterator it = ArrayWrappersKt.asIntList(new int[] {7});
        assertEquals(7, it.nextInt());
        // After the single element 7 there is nothing left, so this call must throw
        // NoSuchElementException, which the expected attribute turns into a pass.
        it.nextInt();
    }

    @Test
    public void subListReadsThroughItsOffsetAndRejectsBadRanges() {
        SubList<String> sub = new SubList<>(Arrays.asList("a", "b", "c", "d"));
        // The range is half-open: 1 to 3 covers indices 1 and 2, so the view reads b and c.
        sub.setRange(1, 3);
        assertEquals(Arrays.asList("b", "c"), new ArrayList<>(sub));
        try {
            // On a backing list of size 4, an end of 5 lies past the end.
            sub.setRange(3, 5);
            fail("a range past the end is rejected");
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            // The view set by setRange(1, 3) has size 2, so index 2 is already outside it.
            sub.get(2);
            fail("an index past the size is rejected");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
