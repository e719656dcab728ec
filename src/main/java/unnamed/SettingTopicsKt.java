/*
 * Parses delimited setting strings into token lists and string pairs. Input is split on
 * semicolons, commas and vertical bars. splitAndTrim trims the pieces and drops blank ones.
 * indexPairs keeps each token's position in the unfiltered split. zipDistinctPairs reuses
 * splitAndTrim on two strings and pairs them up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nJLSettingTopics.kt\nKotlin\n*S Kotlin\n*F\n+ 1 JLSettingTopics.kt\ncom/hao/jlcase/JLSettingTopicsKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,253:1\n1583#2,11:254\n1878#2,2:265\n1880#2:268\n1594#2:269\n1669#2,8:270\n1563#2:278\n1634#2,3:279\n774#2:282\n865#2,2:283\n1#3:267\n*S KotlinDebug\n*F\n+ 1 JLSettingTopics.kt\ncom/hao/jlcase/JLSettingTopicsKt\n*L\n231#1:254,11\n231#1:265,2\n231#1:268\n231#1:269\n251#1:270,8\n244#1:278\n244#1:279,3\n245#1:282\n245#1:283,2\n231#1:267\n*E\n")
public final class SettingTopicsKt {
    public static final List<String> splitAndTrim(String raw) {
        // The split has no limit and is case-sensitive. Example: " a ;b|| c" splits into " a ",
        // "b", "", " c", and the steps below turn that into "a", "b", "c"; an empty input gives
        // one empty piece and so an empty list.
        List<String> parts = StringsKt.split(raw, new char[]{';', ',', '|'}, false, 0);
        ArrayList<String> trimmed = new ArrayList<>(IterablesKt.collectionSizeOrDefault(parts, 10));
        Iterator<String> it = parts.iterator();
        while (it.hasNext()) {
            String part = it.next();
            trimmed.add(StringsKt.trim(part).toString());
        }
        // Filtering comes after trimming, so whitespace-only pieces are dropped too.
        ArrayList<String> nonBlank = new ArrayList<>();
        Iterator<String> it2 = trimmed.iterator();
        while (it2.hasNext()) {
            String item = it2.next();
            if (!StringsKt.isBlank(item)) {
                nonBlank.add(item);
            }
        }
        return nonBlank;
    }

    /**
     * Pairs every non-blank token other than "NA" with its position in the unfiltered list.
     */
    @NotNull
    public static final List<Pair<String, String>> indexPairs(@NotNull String raw) {
        // Holds the pair for the current token, or null when the token is skipped.
        Pair pair;
        List<String> tokens = StringsKt.split(raw, new char[]{';', ',', '|'}, false, 0);
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        int index = 0;
        for (String item : tokens) {
            int i = index;
            index++;
            // The index goes negative only if the count wraps past Integer.MAX_VALUE, which throws
            // instead of pairing a bad index.
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            String token = StringsKt.trim(item).toString();
            // "NA" is matched ignoring case, so "na" is dropped as well. Example: "x;;NA;y" gives
            // ("x","0") and ("y","3"), because skipped tokens still advance the index.
            if (StringsKt.isBlank(token) || StringsKt.equals(token, "NA", true)) {
                pair = null;
            } else {
                pair = TuplesKt.to(token, String.valueOf(i));
            }
            if (pair != null) {
                pairs.add(pair);
            }
        }
        return pairs;
    }

    /**
     * Zips names with topics and keeps only the first pair for each topic.
     */
    @NotNull
    public static final List<Pair<String, String>> zipDistinctPairs(@NotNull String namesRaw, @NotNull String topicsRaw) {
        List<String> names = splitAndTrim(namesRaw);
        List<String> topics = splitAndTrim(topicsRaw);
        // Counts are compared after blank removal. Example: "a,b" with "t" returns an empty list
        // rather than a partial zip.
        if (names.isEmpty() || names.size() != topics.size()) {
            return EmptyLists.emptyList();
        }
        Iterable zipped = (Iterable) kotlin.collections.CollectionsKt.zip((Iterable) names, (Iterable) topics);
        // HashSet.add returns false for a topic already seen, so only the first name for each
        // topic survives. Example: names a,b,c with topics t,u,t give (a,t) and (b,u).
        HashSet seen = new HashSet();
        ArrayList distinct = new ArrayList();
        for (Object item : zipped) {
            String topic = (String) ((Pair) item).getSecond();
            if (seen.add(topic)) {
                distinct.add(item);
            }
        }
        return distinct;
    }
}
