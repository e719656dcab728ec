/*
 * A URI condition that delegates matching to UriRules.Matcher with a stored name, and can be
 * combined through Conditions.
 */
package unnamed;

import android.net.Uri;

public final class UriNamePredicate implements Condition {

    public final String name;

    public UriNamePredicate(String name) {
        this.name = name;
    }

    @Override
    public Condition and(Condition condition) {
        return Conditions.and(this, condition);
    }

    @Override
    public Condition negate() {
        return Conditions.negate(this);
    }

    @Override
    public Condition or(Condition condition) {
        return Conditions.or(this, condition);
    }

    @Override
    public final boolean test(Object obj) {
        // The tested object is cast to Uri, so any other type throws ClassCastException.
        return ((UriRules.Matcher) null).matches(this.name, (Uri) obj);
    }
}
