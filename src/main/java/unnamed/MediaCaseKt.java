/*
 * Picks and orders video Media items for a lens view, and maps lens directory names to lens
 * numbers. selectVideos runs a fixed pipeline: keep the videos, label unlabelled lenses from name
 * and path, filter by the wanted lens, drop duplicate keys, patch tiny durations and sort by
 * creation time. Labelling must come before filtering and keying because both read the lens type,
 * and it changes the caller's Media objects in place.
 */
package unnamed;

import com.drameria.acase.bean.Media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nMStarCase.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MStarCase.kt\ncom/hao/mstarcase/MStarCaseKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1794:1\n774#2:1795\n865#2,2:1796\n2756#2:1798\n774#2:1800\n865#2,2:1801\n1669#2,8:1803\n2756#2:1811\n1056#2:1813\n1563#2:1814\n1634#2,3:1815\n1#3:1799\n1#3:1812\n*S KotlinDebug\n*F\n+ 1 MStarCase.kt\ncom/hao/mstarcase/MStarCaseKt\n*L\n1712#1:1795\n1712#1:1796,2\n1713#1:1798\n1714#1:1800\n1714#1:1801,2\n1715#1:1803,8\n1716#1:1811\n1721#1:1813\n1783#1:1814\n1783#1:1815,3\n1713#1:1799\n1716#1:1812\n*E\n")
public final class MediaCaseKt {
    /**
     * Lens-count ceiling up to which unlabelled media still count as lens 1 in matchesLensType.
     */
    public static final int DEFAULT_SELECT_MODE = 1;

    @NotNull
    public static final Map<Integer, String> parseLensDirectories(@Nullable String directory, @Nullable String otherName) {

        Iterable directories = (Iterable) StringsKt.split(directory == null ? "" : directory, new char[]{}, false, 0);
        ArrayList directoryNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(directories, 10));

        for (String item : (Iterable<String>) directories) {
            directoryNames.add(StringsKt.trim(item).toString());
        }

        List otherNames = StringsKt.split(otherName == null ? "" : otherName, new char[]{}, false, 0);

        // The fixed map is returned only when the trimmed directory pieces include all three names
        // and otherName yields exactly three pieces; those pieces are only counted, never trimmed
        // or compared, and any other input gives an empty map.
        if (directoryNames.containsAll((Collection) CollectionsKt.listOf(new String[]{"dir", "trddir", "fthdir"})) && otherNames.size() == 3) {
            return MapsKt.mapOf(TuplesKt.to(1, "dir"), TuplesKt.to(3, "trddir"), TuplesKt.to(2, "fthdir"));
        }
        return MapsKt.emptyMap();
    }

    @NotNull
    public static final List<Media> selectVideos(@NotNull List<Media> videos, int lensType, int defaultDuration, int lensCount) {
        ArrayList<Media> videoItems = new ArrayList<>();
        for (Media media : videos) {
            if (media.isMediaItemVideo()) {
                videoItems.add(media);
            }
        }

        for (Media media : videoItems) {
            classifyLensType(media);
        }

        ArrayList<Media> matched = new ArrayList<>();
        for (Media media : videoItems) {
            if (matchesLensType(media, lensType, lensCount)) {
                matched.add(media);
            }
        }

        // Keep only the first media for each key
        HashSet<String> seenKeys = new HashSet<>();
        ArrayList<Media> distinct = new ArrayList<>();
        for (Media media : matched) {
            if (seenKeys.add(getMediaKey(media))) {
                distinct.add(media);
            }
        }

        // A duration of 1 or less, including 0 or a negative value, is overwritten with
        // defaultDuration on the shared Media object.
        for (Media media : distinct) {
            if (media.getDuration() <= 1) {
                media.setDuration(defaultDuration);
            }
        }

        // sortedWith returns a new list and is stable, so items with equal creation times keep
        // their first-seen order.
        return CollectionsKt.sortedWith(distinct, new Comparator() {
            @Override
            public final int compare(Object a, Object b) {
                return LongComparator.compare(((Media) a).getMediaItemCreateTime(), ((Media) b).getMediaItemCreateTime());
            }
        });
    }

    /**
     * Bit 8 of mask marks lensCount as omitted; it is then read from
     * DeviceConfig.instance.getPort().
     */
    public static List selectVideos$default(List videos, int lensType, int defaultDuration, int lensCount, int mask, Object marker) {
        if ((mask & 8) != 0) {
            lensCount = DeviceConfig.instance.getPort();
        }

        return selectVideos(videos, lensType, defaultDuration, lensCount);
    }

    /**
     * lensType 0 accepts everything; otherwise the lens must match, except that unlabelled media
     * pass for lens 1 when lensCount is at most DEFAULT_SELECT_MODE, so with lensCount 1 they pass
     * and with 2 they do not.
     */
    public static final boolean matchesLensType(@NotNull Media $this$matchesLensType, int lensType, int lensCount) {
        return lensType == 0 || $this$matchesLensType.getLensType() == lensType ||
                ($this$matchesLensType.getLensType() == 0 && lensType == 1 && lensCount <= DEFAULT_SELECT_MODE);
    }

    /**
     * Only items still at lens 0 are labelled, so a lens that is already set is never overwritten,
     * and an item that matches no marker stays at 0.
     */
    public static final void classifyLensType(@NotNull Media $this$classifyLensType) {
        if ($this$classifyLensType.getLensType() != 0) {
            return;
        }

        Locale locale = Locale.ROOT;
        String name = $this$classifyLensType.getFileName().toLowerCase(locale);

        // Source and path are joined with a bar, backslashes become slashes and the text is
        // lower-cased, so a path D:\Rear\a.mp4 turns into d:/rear/a.mp4 and hits the /rear/
        // marker.
        String sourceAndPath = StringsKt.replace($this$classifyLensType.getSource() + "|" +

                $this$classifyLensType.getPath(), '\\', '/', false).toLowerCase(locale);

        int detectedType;

        // Marker groups are tried in order: rear or back (3), then middle or incar (2), then front
        // (1), and the first group that matches wins, so a_front.mp4 under /rear/ gets 3.
        if (!StringsKt.contains(name, "", false) &&
                !StringsKt.contains(name, "", false) &&
                !StringsKt.contains(name, "_rear", false) &&
                !StringsKt.contains(sourceAndPath, "/rear/", false) &&
                !StringsKt.contains(sourceAndPath, "/back/", false) &&
                !StringsKt.contains(sourceAndPath, "", false)) {
            if (!StringsKt.contains(name, "", false) &&
                    !StringsKt.contains(name, "", false) &&
                    !StringsKt.contains(name, "_middle", false) &&
                    !StringsKt.contains(name, "_incar", false) &&
                    !StringsKt.contains(sourceAndPath, "/middle/", false) &&
                    !StringsKt.contains(sourceAndPath, "/incar/", false) &&
                    !StringsKt.contains(sourceAndPath, "", false) &&
                    !StringsKt.contains(sourceAndPath, "", false)) {
                if (!StringsKt.contains(name, "", false) &&
                        !StringsKt.contains(name, "", false) &&
                        !StringsKt.contains(name, "_front", false) &&
                        !StringsKt.contains(sourceAndPath, "/front/", false) &&
                        !StringsKt.contains(sourceAndPath, "", false)) {
                    detectedType = 0;
                } else {
                    detectedType = 1;
                }
            } else {
                detectedType = 2;
            }
        } else {
            detectedType = 3;
        }

        $this$classifyLensType.setLensType(detectedType);
    }

    /**
     * Items with a path are keyed by the path alone; without one, the key joins source, file name,
     * date and lens type, so path-less items that differ only in lens are both kept.
     */
    @NotNull
    public static final String getMediaKey(@NotNull Media $this$mediaKey) {
        return $this$mediaKey.getPath().length() == 0 ? $this$mediaKey.getSource() + "|" + $this$mediaKey.getFileName() + "|" + $this$mediaKey.getDate() + "|" + $this$mediaKey.getLensType() : $this$mediaKey.getPath();
    }
}
