/*
 * Estimates how long each video in a media list lasts from the time gaps between recordings that
 * follow one another. buildDurationEstimates keeps only video files and works on copies from
 * copyMedia. It merges entries sharing a buildMediaKey key, filters them by lens, and groups them
 * by lens type and getMediaRank. Within a group, items are ordered by the time estimateMediaTime
 * derives from the stored date and the file name, and each gets either the mode's default duration
 * or one taken from the gap to the next time. A neighbor list grouped the same way only supplies
 * timestamps that mark boundaries between those items.
 */
package unnamed;

import com.app.yzcase.YzDurationSource;
import com.drameria.acase.bean.Media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 基于相邻时间间隔的视频时长估算。
 */
@SourceDebugExtension("SMAP\nYzTimeRulerDurationEstimator.kt\nKotlin\n*S Kotlin\n*F\n"
        + "+ 1 YzTimeRulerDurationEstimator.kt\ncom/app/yzcase/YzTimeRulerDurationEstimatorKt\n"
        + "+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n"
        + "+ 3 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n"
        + "+ 4 Maps.kt\nkotlin/collections/MapsKt__MapsKt\n"
        + "+ 5 _Maps.kt\nkotlin/collections/MapsKt___MapsKt\n*L\n1#1,245:1\n1#2:246\n"
        + "774#3:247\n865#3,2:248\n1869#3,2:250\n774#3:252\n865#3,2:253\n"
        + "1491#3:255\n1516#3,3:256\n1519#3,3:266\n774#3:269\n865#3,2:270\n"
        + "1563#3:272\n1634#3,3:273\n1491#3:276\n1516#3,3:277\n1519#3,3:287\n"
        + "1563#3:291\n1634#3,3:292\n1563#3:295\n1634#3,3:296\n2746#3,3:299\n"
        + "774#3:302\n865#3,2:303\n1491#3:305\n1516#3,3:306\n1519#3,3:316\n"
        + "1878#3,2:319\n1869#3,2:321\n1880#3:323\n1056#3:325\n382#4,7:259\n"
        + "382#4,7:280\n382#4,7:309\n216#5:290\n217#5:324\n"
        + "*S KotlinDebug\n*F\n+ 1 YzTimeRulerDurationEstimator.kt\ncom/app/yzcase/YzTimeRulerDurationEstimatorKt\n"
        + "*L\n139#1:247\n139#1:248,2\n139#1:250,2\n171#1:252\n171#1:253,2\n"
        + "172#1:255\n172#1:256,3\n172#1:266,3\n173#1:269\n173#1:270,2\n"
        + "173#1:272\n173#1:273,3\n180#1:276\n180#1:277,3\n180#1:287,3\n"
        + "184#1:291\n184#1:292,3\n190#1:295\n190#1:296,3\n191#1:299,3\n"
        + "192#1:302\n192#1:303,2\n192#1:305\n192#1:306,3\n192#1:316,3\n"
        + "194#1:319,2\n197#1:321,2\n194#1:323\n243#1:325\n172#1:259,7\n"
        + "180#1:280,7\n192#1:309,7\n183#1:290\n183#1:324\n*E\n"
)
public final class DurationEstimator {

    @NotNull
    public static final Set<Integer> PRESET_DURATIONS =
            SetBuildersKt.setOfElements(new Integer[]{60, 180, 300});

    // One shared parser instance serves every estimateMediaTime call.
    @NotNull
    public static final FileNameTimeParser FILENAME_TIME_PARSER = new FileNameTimeParser();

    // isVideoFile lower-cases the extension before this lookup, so matching ignores case.
    @NotNull
    public static final Set<String> VIDEO_EXTENSIONS =
            SetBuildersKt.setOfElements(new String[]{"mp4", "ts", "mov", "avi"});

    @NotNull
    public static final Set<Integer> getPresetDurations() {
        return PRESET_DURATIONS;
    }

    public static final boolean isVideoFile(@NotNull Media media) {
        media.getClass();
        // Only media types 2, 3, 4 and 5 reach the name check; every other type returns false at
        // once.
        if (!SetBuildersKt.setOfElements(new Integer[]{2, 3, 5, 4}).contains(media.getType())) {
            return false;
        }
        String rawName = media.getFileName();
        if (rawName.length() == 0) {
            rawName = media.getSource();
            if (rawName.length() == 0) {
                rawName = media.getPath();
            }
        }

        String fileName = rawName;
        // The name falls back from file name to source to path, and the query is dropped before
        // taking the extension. For example "clip.MP4?x=1" gives "mp4" and passes. A name with no
        // dot is compared whole.
        String withoutQuery = StringsKt.substringBefore(fileName, '?', fileName);
        String extension = StringsKt.substringAfterLast(withoutQuery, '.', withoutQuery);
        Locale locale = Locale.ROOT;
        locale.getClass();
        String lowerCase = extension.toLowerCase(locale);
        lowerCase.getClass();
        return VIDEO_EXTENSIONS.contains(lowerCase);
    }

    /**
     * 按掩码补齐默认参数后构建时长估算结果：0x10 表示采用已有时长，0x20 表示不带相邻列表。
     */
    public static List buildDurationEstimatesWithDefaults(
            List mediaList,
            int lensFilter,
            ModeConfig modeConfig,
            int lensCount,
            boolean useExistingDuration,
            List neighborMediaList,
            int mask,
            Object marker
    ) {
        // Bit 0x10 forces useExistingDuration to true, and bit 0x20 swaps in an empty neighbor
        // list. With mask 0x30 both apply; with mask 0 the passed values are used unchanged.
        return buildDurationEstimates(
                mediaList,
                lensFilter,
                modeConfig,
                lensCount,
                (mask & 0x10) != 0 ? true : useExistingDuration,
                (mask & 0x20) != 0 ? EmptyLists.emptyList() : neighborMediaList
        );
    }

    // lensFilter and lensCount are passed to MediaLensKt.matchesLensType after merging. A
    // lensCount of 1 or less also turns an unknown lens 0 into 1 in both lists. Items whose
    // estimated time is 0 produce no entry in the result.
    @NotNull
    public static final List<DurationEstimate> buildDurationEstimates(
            @NotNull List<Media> mediaList,
            int lensFilter,
            @NotNull ModeConfig modeConfig,
            int lensCount,
            boolean useExistingDuration,
            @NotNull List<Media> neighborMediaList
    ) {
        // Calling getClass throws NullPointerException at once for a null argument.
        mediaList.getClass();
        modeConfig.getClass();
        neighborMediaList.getClass();
        // Merged items are kept by key in first-seen order. conflicts collects the keys whose
        // duplicates disagree on date or lens.
        Map deduplicated = new LinkedHashMap();
        Set conflicts = new LinkedHashSet();

        Iterable source = (Iterable) mediaList;
        ArrayList videos = new ArrayList();
        for (Object element : source) {
            Media it = (Media) element;
            if (isVideoFile(it)) {
                videos.add(element);
            }
        }
        Iterator iterator = videos.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // Later setters change the copy, so the caller's Media objects keep their values.
            Media media = copyMedia((Media) element);
            MediaLensKt.inferLensType(media);
            // Without this default, a single-lens list would leave lens 0 on items, and they would
            // later be reported as UNKNOWN_LENS.
            if (media.getLensType() == 0 && lensCount <= 1) {
                media.setLensType(1);
            }

            String key = buildMediaKey(media);
            Media existing = (Media) deduplicated.get(key);
            if (existing == null) {
                deduplicated.put(key, media);
            } else {
                long existingDate = normalizeTimestamp(existing.getDate());
                long incomingDate = normalizeTimestamp(media.getDate());
                // Dates are compared after normalization. For example, 1700000000 (scaled to
                // 1700000000000) against 1700000003000 differs by 3000 ms, which is over 2000 ms
                // and marks the key as a conflict.
                if (existingDate > 0L
                        && incomingDate > 0L
                        && Math.abs(existingDate - incomingDate) > 2000L) {
                    conflicts.add(key);
                }
                // Two known but different lens types under one key also count as a conflict.
                if (existing.getLensType() != 0
                        && media.getLensType() != 0
                        && existing.getLensType() != media.getLensType()) {
                    conflicts.add(key);
                }
                // The incoming date is taken when the kept item has none, or when only the
                // incoming item's time is confirmed.
                boolean selectNewDate =
                        existingDate == 0L
                                || (!estimateMediaTime(existing, modeConfig.getTimeZone()).isConfirmed()
                                && estimateMediaTime(media, modeConfig.getTimeZone()).isConfirmed());
                if (selectNewDate) {
                    existing.setDate(media.getDate());
                }
                // The remaining fields are filled only where the kept item is blank, so the first
                // non-empty value wins.
                if (existing.getLensType() == 0) {
                    existing.setLensType(media.getLensType());
                }
                if (existing.getDuration() <= 0) {
                    existing.setDuration(media.getDuration());
                }
                if (existing.getPath().length() == 0) {
                    existing.setPath(media.getPath());
                }
                if (existing.getFileName().length() == 0) {
                    existing.setFileName(media.getFileName());
                }
                if (existing.getName().length() == 0) {
                    existing.setName(media.getName());
                }
                if (existing.getThumbUrl().length() == 0) {
                    existing.setThumbUrl(media.getThumbUrl());
                }
                // The type of the higher-ranked duplicate wins. A rank 2 duplicate therefore makes
                // the merged entry rank 2, which later keeps it from gap-based estimates.
                if (getMediaRank(media) > getMediaRank(existing)) {
                    existing.setType(media.getType());
                }
                // The EMR flag is set if either duplicate has it.
                existing.setEmr(existing.getEmr() || media.getEmr());
            }
        }

        Iterable filterSource = (Iterable) deduplicated.values();
        Collection filtered = new ArrayList();
        for (Object element : filterSource) {
            Media it = (Media) element;
            it.getClass();
            // Lens filtering runs after merging, so a merged lens value decides whether the item
            // is kept.
            if (MediaLensKt.matchesLensType(it, lensFilter, lensCount)) {
                filtered.add(element);
            }
        }

        // Items with the same lens type and rank share one list; only items in the same list are
        // compared by time.
        Map groups = new LinkedHashMap();
        source = (Iterable) filtered;
        Iterator matchedIterator = source.iterator();
        while (matchedIterator.hasNext()) {
            Object element = matchedIterator.next();
            Media media = (Media) element;
            GroupKey key = new GroupKey(media.getLensType(), getMediaRank(media));
            Object body = groups.get(key);
            if (body == null) {
                body = new ArrayList();
                groups.put(key, body);
            }
            ((List) body).add(element);
        }

        // The neighbor list gets the same video filter, copy and lens default, but it is neither
        // merged nor lens-filtered.
        source = (Iterable) neighborMediaList;
        ArrayList neighborVideos = new ArrayList();
        for (Object element : source) {
            Media it = (Media) element;
            if (isVideoFile(it)) {
                neighborVideos.add(element);
            }
        }
        Iterable mapSource = (Iterable) neighborVideos;
        Collection mapped = new ArrayList(IterableUtils.collectionSizeOrDefault(mapSource, 10));
        for (Object item : mapSource) {
            Media media = copyMedia((Media) item);
            MediaLensKt.inferLensType(media);
            if (media.getLensType() == 0 && lensCount <= 1) {
                media.setLensType(1);
            }
            mapped.add(media);
        }

        Map neighborGroups = new LinkedHashMap();
        Iterator neighborIterator = ((Iterable) mapped).iterator();
        while (neighborIterator.hasNext()) {
            Object element = neighborIterator.next();
            Media media = (Media) element;
            GroupKey key = new GroupKey(media.getLensType(), getMediaRank(media));
            Object body = neighborGroups.get(key);
            if (body == null) {
                body = new ArrayList();
                neighborGroups.put(key, body);
            }
            ((List) body).add(element);
        }

        Collection durations = new ArrayList();
        Iterator entryIterator = ((Set) groups.entrySet()).iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<GroupKey, List<Media>> entry = (Map.Entry) entryIterator.next();
            GroupKey lensKey = entry.getKey();
            List groupedMedia = entry.getValue();
            Iterable groupSource = groupedMedia;
            mapped = new ArrayList(IterableUtils.collectionSizeOrDefault(groupSource, 10));
            for (Object item : groupSource) {
                Media media = (Media) item;
                TimeEstimate timeEstimate = estimateMediaTime(media, modeConfig.getTimeZone());
                // 冲突的媒体项一律视为未确认时间。
                mapped.add(new TimedMedia(media, TimeEstimate.copy$default(timeEstimate, 0L,
                        timeEstimate.isConfirmed() && !conflicts.contains(buildMediaKey(media)), 1, null)));
            }
            List mediaEntries = (List) mapped;
            // Only neighbors with the same lens type and rank as this group are used; a key with
            // no neighbors gets an empty list.
            List neighborList = (List<Media>) neighborGroups.get(lensKey);
            if (neighborList == null) {
                neighborList = EmptyLists.emptyList();
            }
            Iterable neighborSource = neighborList;
            mapped = new ArrayList(IterableUtils.collectionSizeOrDefault(neighborSource, 10));
            for (Object neighborItem : neighborSource) {
                Media media = (Media) neighborItem;
                TimeEstimate timeEstimate = estimateMediaTime(media, modeConfig.getTimeZone());
                mapped.add(timeEstimate.getTimeMillis());
            }
            // Sorted ascending so the binary search below can find the first neighbor time at or
            // after an item's time.
            List neighborTimes = (List) CollectionsKt.sorted((Collection) mapped);

            // 仅当本组与相邻列表的时间都有效时，列表才视为完整。
            boolean listComplete = true;
            for (Object element : mediaEntries) {
                if (((TimedMedia) element).getEstimate().getTimeMillis() <= 0L) {
                    listComplete = false;
                    break;
                }
            }
            // A single neighbor with time 0, for example one with no date and no parseable name,
            // also makes the list incomplete.
            if (listComplete) {
                for (Object time : neighborTimes) {
                    if (((Number) time).longValue() <= 0L) {
                        listComplete = false;
                        break;
                    }
                }
            }

            // Items whose time is 0 are dropped here and never get a DurationEstimate.
            filterSource = (Iterable) mediaEntries;
            filtered = new ArrayList();
            Iterator filterIterator = filterSource.iterator();
            while (filterIterator.hasNext()) {
                Object element = filterIterator.next();
                TimedMedia timed = (TimedMedia) element;
                if (((TimeEstimate) timed.getEstimate()).getTimeMillis() > 0L) {
                    filtered.add(element);
                }
            }

            // Items with the exact same millisecond share a bucket, and the sorted map orders the
            // buckets by ascending time.
            Map timeGroups = new LinkedHashMap();
            filterSource = (Iterable) filtered;
            Iterator groupIterator = filterSource.iterator();
            while (groupIterator.hasNext()) {
                Object element = groupIterator.next();
                TimedMedia timed = (TimedMedia) element;
                long timeKey = ((TimeEstimate) timed.getEstimate()).getTimeMillis();
                Object body = timeGroups.get(timeKey);
                if (body == null) {
                    body = new ArrayList();
                    timeGroups.put(timeKey, body);
                }
                ((List) body).add(element);
            }

            List sortedTimeGroups = CollectionsKt.toList((Iterable) kotlin.collections.MapsKt.toSortedMap(timeGroups).values());
            int groupIndex = 0;
            for (Object body : sortedTimeGroups) {
                int currentGroupIndex = groupIndex + 1;
                if (groupIndex < 0) {
                    EmptyLists.throwCountOverflow();
                }
                List timeGroup = (List) body;
                // The first item of the next bucket is the time each item in this bucket is
                // measured against.
                List nextTimeGroup = (List) CollectionsKt.getOrNull(sortedTimeGroups, currentGroupIndex);
                TimedMedia nextSeed = nextTimeGroup != null ? (TimedMedia) CollectionsKt.first(nextTimeGroup) : null;
                for (TimedMedia timed : (List<TimedMedia>) timeGroup) {
                    Media media = (Media) timed.getMedia();
                    TimeEstimate timeEstimate = (TimeEstimate) timed.getEstimate();
                    // The estimated time replaces the copy's date, so a date given in seconds ends
                    // up in milliseconds, and the final sort uses estimated times.
                    media.setDate(timeEstimate.getTimeMillis());
                    // 列表已带有时长时直接采用。
                    if (useExistingDuration && media.getDuration() > 0) {
                        durations.add(new DurationEstimate(media, media.getDuration(), YzDurationSource.TRUSTED_DURATION, "TRUSTED_DURATION"));
                    } else {
                        // The mode's default duration and source apply unless the cadence branch
                        // below replaces them.
                        int durationSeconds = modeConfig.getDefaultDurationSeconds();
                        YzDurationSource durationSource = modeConfig.getDefaultSource();
                        String reason;
                        // Checks run in order: a nonzero rank gives UNKNOWN_MODE, then lens 0
                        // gives UNKNOWN_LENS, then an incomplete list gives INCOMPLETE_LIST.
                        if (lensKey.getRank() != 0) {
                            reason = "UNKNOWN_MODE";
                        } else if (lensKey.getLensType() == 0) {
                            reason = "UNKNOWN_LENS";
                        } else if (!listComplete) {
                            reason = "INCOMPLETE_LIST";
                        } else {
                            // nextSeed is set whenever a next bucket exists, so this test passes
                            // exactly when the item is alone at its time. Two items with the same
                            // millisecond both get TIME_CONFLICT. UNSUPPORTED_GAP, reached only
                            // when both this item's and the next item's times are confirmed, is
                            // the only reason that allows extension below.
                            if (timeGroup.size() == 1 && (nextTimeGroup == null || nextSeed != null)) {
                                if (!timeEstimate.isConfirmed()) {
                                    reason = "UNCONFIRMED_TIME";
                                } else if (nextSeed == null) {
                                    reason = "NO_NEXT";
                                } else if (((TimeEstimate) nextSeed.getEstimate()).isConfirmed()) {
                                    reason = "UNSUPPORTED_GAP";
                                } else {
                                    reason = "TIME_CONFLICT";
                                }
                            } else {
                                reason = "TIME_CONFLICT";
                            }
                        }

                        // The gap is in milliseconds to the next bucket; it is 0 for the last
                        // bucket.
                        long gap = nextSeed != null ? ((TimeEstimate) nextSeed.getEstimate()).getTimeMillis() - timeEstimate.getTimeMillis() : 0L;
                        int insertionIndex = EmptyLists.binarySearch(neighborTimes, timeEstimate.getTimeMillis(), 0, 0, 6, null);
                        // A miss comes back as minus the insertion point minus one. For example -2
                        // becomes index 1, the first neighbor time above the item's time.
                        if (insertionIndex < 0) {
                            insertionIndex = -insertionIndex - 1;
                        }
                        Long neighborAfter = nextSeed != null
                                ? (Long) CollectionsKt.getOrNull(neighborTimes, insertionIndex)
                                : null;
                        // A neighbor time at or after this item and at or before the next item
                        // marks a boundary. For example, with item 600000, next 900000 and
                        // neighbors [500000, 750000], index 1 gives 750000, which is at most
                        // 900000, so the reason becomes DELETED_BOUNDARY, whatever reason was
                        // chosen above.
                        boolean hasNeighbor = nextSeed != null
                                && neighborAfter != null
                                && neighborAfter <= ((TimeEstimate) nextSeed.getEstimate()).getTimeMillis();
                        boolean canExtend = Intrinsics.areEqual(reason, "UNSUPPORTED_GAP") && !hasNeighbor;
                        if (hasNeighbor) {
                            reason = "DELETED_BOUNDARY";
                        }

                        if (canExtend) {
                            // When matchesCadence accepts the gap, its whole seconds become the
                            // duration. For example a gap of 180400 ms gives 180 s with source
                            // NEIGHBOR_CADENCE.
                            if (modeConfig.matchesCadence(gap)) {
                                durationSeconds = (int) (gap / 1000L);
                                durationSource = YzDurationSource.NEIGHBOR_CADENCE;
                                reason = "NEIGHBOR_CADENCE";
                            } else if (gap > (((Number) CollectionsKt.maxOrThrow(modeConfig.getDurationOptions())).intValue()
                                    + modeConfig.getToleranceSeconds()) * 1000L
                                    || gap >= 3600000L) {
                                // Reached when the gap exceeds the largest duration option plus
                                // tolerance, for example 300 + 5 giving 305000 ms, or reaches
                                // 3600000 ms. The default duration is kept. maxOrThrow throws if
                                // the options are empty.
                                reason = "LONG_GAP";
                            }
                        }

                        int durationSeconds2 = durationSeconds;
                        // Only an extendable gap of at least 1000 ms caps the stored value. For
                        // example, a default of 300 with a gap of 120000 ms stores 120 and sets
                        // SHORT_GAP_BOUND.
                        int storedDuration = canExtend && gap >= 1000L
                                ? (int) Math.min((long) durationSeconds2, gap / 1000L)
                                : durationSeconds2;
                        if (storedDuration < durationSeconds2) {
                            reason = "SHORT_GAP_BOUND";
                        }
                        media.setDuration(storedDuration);
                        // The Media carries the capped duration while the estimate reports the
                        // uncapped one, for example 120 against 300.
                        durations.add(new DurationEstimate(media, durationSeconds2, durationSource, reason));
                    }
                }
                groupIndex = currentGroupIndex;
            }
        }

        // Results from all groups are merged into one list ordered by the media dates written
        // above.
        return CollectionsKt.sortedWith((Iterable<DurationEstimate>) durations, new Comparator<DurationEstimate>() {
            @Override
            public int compare(DurationEstimate firstEstimate, DurationEstimate secondEstimate) {
                long leftDate = ((Media) firstEstimate.getMedia()).getDate();
                long rightDate = ((Media) secondEstimate.getMedia()).getDate();
                return ComparisonUtils.compareValues(leftDate, rightDate);
            }
        });
    }

    // Zero or negative input gives 0, meaning no time.
    public static final long normalizeTimestamp(long value) {
        if (value <= 0L) {
            return 0L;
        }
        // Values below 100000000000 are read as seconds and scaled by 1000, for example 1700000000
        // becomes 1700000000000.
        if (value < 100000000000L) {
            return value * 1000L;
        }
        // Values above 253402300799999 are rejected as 0; everything in between is kept as
        // milliseconds.
        return value <= 253402300799999L ? value : 0L;
    }

    // Source keys unify backslashes, so "a\b.mp4" and "a/b.mp4" both give "source:a/b.mp4". Path
    // keys are used as given, and with neither field set the key comes from
    // MediaLensKt.buildMediaKey.
    @NotNull
    public static final String buildMediaKey(@NotNull Media media) {
        if (media.getSource().length() > 0) {
            return "source:" + StringsKt.replace(media.getSource(), '\\', '/', false);
        }
        if (media.getPath().length() > 0) {
            return "path:" + media.getPath();
        }
        return MediaLensKt.buildMediaKey(media);
    }

    @NotNull
    public static final TimeEstimate estimateMediaTime(@NotNull Media media, @NotNull TimeZone displayTimeZone) {
        long nativeTime = normalizeTimestamp(media.getDate());
        String fileName = media.getFileName();
        if (fileName.length() == 0) {
            fileName = media.getSource();
            if (fileName.length() == 0) {
                fileName = media.getPath();
            }
        }

        // The name uses the same file name, source, path fallback as isVideoFile. With no parse
        // result, the native time is returned unconfirmed.
        FileNameTimeParser.ParsedTime timestamp = FILENAME_TIME_PARSER.parse(fileName, displayTimeZone);
        if (timestamp == null) {
            return new TimeEstimate(nativeTime, false);
        }
        long parsedTime = timestamp.getTimeMillis();
        // 文件名时间带有该标记且没有原生时间时，返回未确认的 0。
        if (timestamp.isImprecise() && nativeTime == 0L) {
            return new TimeEstimate(0L, false);
        }
        // A parsed time is returned only when there is no native time.
        if (nativeTime == 0L) {
            return new TimeEstimate(parsedTime, true);
        }
        // Agreement within 2000 ms confirms the native time. For example, native 1700000000000
        // against parsed 1700000001500 differs by 1500 ms and returns the native time confirmed.
        if (Math.abs(nativeTime - parsedTime) <= 2000L) {
            return new TimeEstimate(nativeTime, true);
        }
        // On disagreement the native time is kept but marked unconfirmed.
        return new TimeEstimate(nativeTime, false);
    }

    // Rank 2 is for type 4, or for a last name segment that starts with "tml_" or ends with "_tlp"
    // or "_gap" before its extension (case-insensitive, query dropped). Rank 1 is for EMR or types 3 and 5; everything
    // else is 0. Only rank 0 gets gap-based estimates.
    public static final int getMediaRank(Media media) {
        String rawName = media.getFileName();
        if (rawName.length() == 0) {
            rawName = media.getSource();
            if (rawName.length() == 0) {
                rawName = media.getPath();
            }
        }

        // The query is cut before backslashes become slashes, so "dir\tml_a.mp4?x=1" leaves the
        // segment "tml_a.mp4".
        String normalizedPath = StringsKt.replace(StringsKt.substringBefore(rawName, '?', rawName), '\\', '/', false);
        String fileName = StringsKt.substringAfterLast(normalizedPath, '/', normalizedPath);
        Locale locale = Locale.ROOT;
        locale.getClass();
        String lowerName = fileName.toLowerCase(locale);
        lowerName.getClass();
        // For example "Clip_GAP.MP4" gives lowerName "clip_gap.mp4" and baseName "clip_gap", which
        // ranks 2. A name with no dot keeps its whole text as baseName.
        String baseName = lowerName.lastIndexOf('.') >= 0 ? lowerName.substring(0, lowerName.lastIndexOf('.')) : lowerName;
        if (media.getType() == 4
                || StringsKt.startsWith(lowerName, "tml_", false)
                || StringsKt.endsWith(baseName, "_tlp", false)
                || StringsKt.endsWith(baseName, "_gap", false)) {
            return 2;
        }
        if (media.getEmr() || media.getType() == 3 || media.getType() == 5) {
            return 1;
        }
        return 0;
    }

    @Nullable
    public static final Integer parseDurationText(@NotNull String input) {
        input.getClass();
        // The input must be whole digits with an optional minute or second unit in English or
        // Chinese, with spaces allowed around both; case is ignored.
        String pattern = "^\\s*(\\d+)\\s*(min(?:ute)?s?|m|分钟|分|sec(?:ond)?s?|s|秒)?\\s*$";
        MatchResult result = new Regex(pattern, RegexOption.IGNORE_CASE).matchEntire(input);
        if (result == null) {
            return null;
        }
        // A digit run too long for a long yields null.
        Long amount = IntParser.toLongOrNull((String) result.getGroupValues().get(1));
        if (amount == null) {
            return null;
        }
        long value = amount;
        Locale locale = Locale.ROOT;
        locale.getClass();
        String unit = ((String) result.getGroupValues().get(2)).toLowerCase(locale);
        unit.getClass();
        // Without a unit only 1 to 30 is accepted, read as minutes, so "5" gives 300 and "45"
        // gives null.
        if (unit.length() == 0 && (1L > value || value >= 31L)) {
            return null;
        }
        // Minute units, and a bare number, allow at most 59 before scaling to seconds. For example
        // "3min" gives 180 and "60m" gives null.
        if (!SetBuildersKt.setOfElements(new String[]{"s", "sec", "secs", "second", "seconds", "秒"}).contains(unit)) {
            if (value > 59L) {
                return null;
            }
            value *= 60L;
        }
        // The result must be 1 to 3594 seconds, so "90s" gives 90 while "0s" and "3600s" give
        // null.
        if (1L > value || value >= 3595L) {
            return null;
        }
        return Integer.valueOf((int) value);
    }

    @NotNull
    public static final Media copyMedia(@NotNull Media media) {
        // A new Media gets these fields through setters, so the estimator can change the copy's
        // date, lens, duration and type without touching the caller's object.
        Media copy = new Media();
        copy.setPath(media.getPath());
        copy.setSource(media.getSource());
        copy.setSize(media.getSize());
        copy.setThumbUrl(media.getThumbUrl());
        copy.setDate(media.getDate());
        copy.setDuration(media.getDuration());
        copy.setName(media.getName());
        copy.setFileName(media.getFileName());
        copy.setFileUri(media.getFileUri());
        copy.setDirectoryName(media.getDirectoryName());
        copy.setLensType(media.getLensType());
        copy.setFid(media.getFid());
        copy.setType(media.getType());
        copy.setEmr(media.getEmr());
        return copy;
    }
}
