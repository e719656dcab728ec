package unnamed;

import java.util.regex.Matcher;
import java.util.regex.MatchResult;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Copies of kotlin.text's private Regex helpers, which no public library function offers. */
public final class RegexMatches {
    private RegexMatches() {
    }

    /** The next match at or after from, or null. */
    public static kotlin.text.MatchResult findNext(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new RegexMatcherResult(matcher, input) : null;
    }

    /** The range of the whole match. */
    public static IntRange range(MatchResult result) {
        return RangesKt.until(result.start(), result.end());
    }

    /** The range of a group. */
    public static IntRange range(MatchResult result, int group) {
        return RangesKt.until(result.start(group), result.end(group));
    }
}
