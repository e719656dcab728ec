/*
 * Builds a list of videos from capture items. collectVideos takes the items MediaGrouper selects
 * from startIndex and keeps those whose media is a video. It drops repeats by mediaKey, fills in a
 * default duration where none is set, and sorts by creation time. mediaKey uses the path as the
 * identity and falls back to a composite key when the path is empty.
 */
package unnamed;

import com.drameria.acase.bean.Media;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nJLCase.kt\nKotlin\n*S Kotlin\n*F\n+ 1 JLCase.kt\ncom/hao/jlcase/JLCaseKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,3475:1\n1563#2:3476\n1634#2,3:3477\n774#2:3480\n865#2,2:3481\n1669#2,8:3483\n2756#2:3491\n1056#2:3493\n1#3:3492\n*S KotlinDebug\n*F\n+ 1 JLCase.kt\ncom/hao/jlcase/JLCaseKt\n*L\n3460#1:3476\n3460#1:3477,3\n3461#1:3480\n3461#1:3481,2\n3462#1:3483,8\n3463#1:3491\n3468#1:3493\n3463#1:3492\n*E\n"})
public final class MediaSelectionKt {
    public static final int defaultLimit = 60;

    @NotNull
    public static final String mediaKey(@NotNull Media media) {
        String p = media.getPath();
        // Example: an empty path gives source|fileName|date|lensType, so two pathless items match
        // only when all four parts are equal.
        if (p.length() == 0) {
            return media.getSource() + "|" + media.getFileName() + "|" + media.getDate() + "|" + media.getLensType();
        }
        return p;
    }

    @NotNull
    public static final List<Media> collectVideos(@NotNull List<CaptureItem> mediaHolders, int startIndex, int defaultDuration) {
        Iterable<CaptureItem> selected = (Iterable) MediaGrouper.INSTANCE.select(mediaHolders, startIndex);
        ArrayList mediaList = new ArrayList<>(IterablesKt.collectionSizeOrDefault(selected, 10));
        for (CaptureItem holder : selected) {
            mediaList.add(holder.getMedia());
        }
        ArrayList videos = new ArrayList<>();
        for (Object element : mediaList) {
            Media it2 = (Media) element;
            if (it2.isMediaItemVideo()) {
                videos.add(element);
            }
        }
        // Keep only the first media per key
        HashSet seenKeys = new HashSet<>();
        ArrayList distinctVideos = new ArrayList<>();
        for (Object element : videos) {
            Media it3 = (Media) element;
            // HashSet.add returns false for a key already seen, so the first item in selection
            // order is kept.
            if (seenKeys.add(mediaKey(it3))) {
                distinctVideos.add(element);
            }
        }
        for (Media m : (ArrayList<Media>) distinctVideos) {
            // Zero or negative durations are overwritten in place on the Media objects themselves,
            // not on copies.
            if (m.getDuration() <= 0) {
                m.setDuration(defaultDuration);
            }
        }
        // sortedWith is stable, so items with equal creation times keep their selection order;
        // compareValues puts nulls first.
        return CollectionsKt.sortedWith(distinctVideos, new Comparator() {
            @Override
            public final int compare(Object t, Object t2) {
                return kotlin.comparisons.ComparisonsKt.compareValues(((Media) t).getMediaItemCreateTime(), ((Media) t2).getMediaItemCreateTime());
            }
        });
    }
}
