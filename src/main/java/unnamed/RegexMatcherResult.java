/*
 * Adapts one successful java.util.regex match to Kotlin's MatchResult. Group values, ranges and
 * named groups are read from the wrapped Matcher on each call, through a group collection built in
 * the constructor and a value list created on first request. next() continues the search with a
 * new Matcher over the same input, leaving this one as it is.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.collections.AbstractList;
import kotlin.collections.CollectionsKt;
import kotlin.internal.PlatformImplementationsKt;
import kotlin.ranges.IntRange;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchNamedGroupCollection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RegexMatcherResult implements kotlin.text.MatchResult {
    @NotNull
    public final MatchGroupCollection groupCollection;
    @NotNull
    public final CharSequence input;
    @NotNull
    public final Matcher matcher;
    @Nullable
    public List<String> groups;

    public RegexMatcherResult(@NotNull Matcher matcher, @NotNull CharSequence input) {
        matcher.getClass();
        input.getClass();
        this.matcher = matcher;
        this.input = input;
        final class GroupCollection extends kotlin.collections.AbstractCollection<MatchGroup> implements MatchNamedGroupCollection {
            public boolean contains(MatchGroup group) {
                return super.contains(group);
            }

            @Override
            public final boolean contains(Object element) {
                // null is passed on, other foreign types are never contained
                if (element != null && !(element instanceof MatchGroup)) {
                    return false;
                }
                return contains((MatchGroup) element);
            }

            @Override
            public int getSize() {
                // groupCount excludes group 0, the whole match, so a pattern with two groups gives
                // size 3.
                return RegexMatcherResult.this.getMatchResult().groupCount() + 1;
            }

            @Override
            public boolean isEmpty() {
                // Group 0 always exists, so the collection is never empty.
                return false;
            }

            @Override
            public Iterator<MatchGroup> iterator() {
                // Maps each index to get(index), so a group that did not take part shows up as
                // null.
                return SequencesKt.map(CollectionsKt.asSequence(CollectionsKt.getIndices(this)), index -> get((Integer) index)).iterator();
            }

            @Override
            public MatchGroup get(String name) {
                name.getClass();
                // Named lookup goes through Kotlin's platform implementations object.
                return PlatformImplementationsKt.IMPLEMENTATIONS.getMatchResultNamedGroup(RegexMatcherResult.this.getMatchResult(), name);
            }

            @Override
            public MatchGroup get(int index) {
                IntRange range = RegexMatches.range(RegexMatcherResult.this.getMatchResult(), index);
                // A negative start of the range yields null, so requireNonNull below is reached only
                // for groups that took part.
                if (range.getStart().intValue() < 0) {
                    return null;
                }
                String group = Objects.requireNonNull(RegexMatcherResult.this.getMatchResult().group(index));
                return new MatchGroup(group, range);
            }
        }
        this.groupCollection = new GroupCollection();
    }

    @Override
    @NotNull
    public kotlin.text.MatchResult.Destructured getDestructured() {
        return kotlin.text.MatchResult.DefaultImpls.getDestructured(this);
    }

    @Override
    @NotNull
    public List<String> getGroupValues() {
        // Built once and cached; its get reads the matcher on each call instead of copying values
        // now.
        if (this.groups == null) {
            this.groups = new AbstractList<String>() {
                public boolean contains(String group) {
                    return super.contains(group);
                }

                public int indexOf(String group) {
                    return super.indexOf(group);
                }

                public int lastIndexOf(String group) {
                    return super.lastIndexOf(group);
                }

                @Override
                public int getSize() {
                    return RegexMatcherResult.this.getMatchResult().groupCount() + 1;
                }

                @Override
                public String get(int index) {
                    String group = RegexMatcherResult.this.getMatchResult().group(index);
                    // A group that did not take part reads as an empty string here, where the
                    // group collection gives null.
                    return group == null ? "" : group;
                }

                @Override
                public final int indexOf(Object element) {
                    // Non-strings are never in the list, so these overloads answer -1 or false
                    // without scanning.
                    if (!(element instanceof String)) {
                        return -1;
                    }
                    return indexOf((String) element);
                }

                @Override
                public final boolean contains(Object element) {
                    if (!(element instanceof String)) {
                        return false;
                    }
                    return contains((String) element);
                }

                @Override
                public final int lastIndexOf(Object element) {
                    if (!(element instanceof String)) {
                        return -1;
                    }
                    return lastIndexOf((String) element);
                }
            };
        }
        List<String> list = this.groups;
        list.getClass();
        return list;
    }

    @Override
    @NotNull
    public IntRange getRange() {
        // Range of the whole match, computed by RegexMatches.
        return RegexMatches.range(getMatchResult());
    }

    @Override
    @NotNull
    public MatchGroupCollection getGroups() {
        return this.groupCollection;
    }

    public final MatchResult getMatchResult() {
        // Returns the Matcher itself, so resetting or advancing it elsewhere changes every group
        // read from this result.
        return this.matcher;
    }

    @Override
    @NotNull
    public String getValue() {
        // group() is the whole matched text; getClass throws if it were null.
        String group = getMatchResult().group();
        group.getClass();
        return group;
    }

    @Override
    @Nullable
    public kotlin.text.MatchResult next() {
        // An empty match moves the start on by one so the search cannot stop at the same spot: a
        // match over 3..3 continues at 4, while a match over 2..5 continues at 5.
        int end = getMatchResult().end() + (getMatchResult().end() == getMatchResult().start() ? 1 : 0);
        // A start past the input's end means no further match, so null is returned without
        // searching.
        if (end <= this.input.length()) {
            // A fresh Matcher from the same pattern keeps this result's matcher unchanged.
            Matcher matcher = this.matcher.pattern().matcher(this.input);
            matcher.getClass();
            return RegexMatches.findNext(matcher, end, this.input);
        }
        return null;
    }
}
