/*
 * Adapts a ClipData acceptance check from ClipboardSupport.ClipChecker to the androidx Predicate
 * interface. test does the check, and and, negate and or combine this filter with others through
 * Predicates.
 */
package unnamed;

import android.content.ClipData;
import androidx.core.util.Predicate;

public final class ClipDataFilter implements Predicate {
    @Override
    public final boolean test(Object obj) {
        // If the argument is not a ClipData, this cast throws ClassCastException.
        ClipData clipData = (ClipData) obj;
        boolean result = ((ClipboardSupport.ClipChecker) null).isAcceptable(clipData);
        return result;

    }

    @Override
    public Predicate and(Predicate predicate) {
        return Predicates.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return Predicates.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return Predicates.or(this, predicate);
    }
}
