package unnamed;

import java.util.regex.Matcher;
import java.util.regex.MatchResult;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** kotlin.text's private Regex helpers under their shrunk names. */
public final class ui4 {
    private ui4() {
    }

    /** The next match at or after from, or null. */
    public static kotlin.text.MatchResult a(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new RegexMatcherResult(matcher, input) : null;
    }

    /** The range of the whole match. */
    public static IntRange c(MatchResult result) {
        return RangesKt.until(result.start(), result.end());
    }

    /** The range of a group. */
    public static IntRange d(MatchResult result, int group) {
        return RangesKt.until(result.start(group), result.end(group));
    }
}
