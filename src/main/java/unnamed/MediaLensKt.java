/*
 * Helpers for Media records: a key builder, a check that a menu map holds a fixed set of event
 * keys, lens-type inference from file names and paths, lens matching and validation, and a lens
 * filter built on DurationEstimator. inferLensType writes lens types 0 to 3 onto Media, and the
 * matching code reads them. There, 0 acts as "not set" on the media side and "any" on the request
 * side.
 */
package unnamed;

import com.app.yzcase.CaseMenuItem;
import com.drameria.acase.bean.Media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nYzCase.kt\nKotlin\n*S Kotlin\n*F\n+ 1 YzCase.kt\ncom/app/yzcase/YzCaseKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1440:1\n1563#2:1441\n1634#2,3:1442\n1740#2,3:1445\n1#3:1448\n*S KotlinDebug\n*F\n+ 1 YzCase.kt\ncom/app/yzcase/YzCaseKt\n*L\n1366#1:1441\n1366#1:1442,3\n1381#1:1445,3\n*E\n")
public final class MediaLensKt {
    @NotNull
    public static final Set<String> EVENT_KEYWORDS;

    @NotNull
    public static final String buildMediaKey(@NotNull Media media) {
        // getClass() serves only to throw NullPointerException on a null argument; the same idiom
        // recurs below.
        media.getClass();
        String path = media.getPath();
        // An empty path falls back to a composite key, for example source "cam", file "a.mp4" and
        // lens 1 give "cam|a.mp4|<date>|1".
        if(path.length() == 0) {
            StringBuilder key = new StringBuilder();
            key.append(media.getSource());
            key.append("|");
            key.append(media.getFileName());
            key.append("|");
            key.append(media.getDate());
            key.append("|");
            key.append(media.getLensType());
            path = key.toString();
        }

        return path;
    }

    public static final boolean hasAllEventKeys(@NotNull Map<String, CaseMenuItem> map) {
        map.getClass();
        Set<String> keywords = MediaLensKt.EVENT_KEYWORDS;
        // An empty keyword set is satisfied by any map; otherwise every keyword must be a key, and
        // the first missing one returns false.
        if(Objects.nonNull(keywords) && keywords.isEmpty()) {
            return true;
        }

        Iterator<String> iterator = keywords.iterator();

        while(true) {
            if(!iterator.hasNext()) {
                return true;
            }

            if(!map.containsKey(iterator.next())) {
                return false;
            }
        }
    }

    public static final void inferLensType(@NotNull Media media) {
        media.getClass();
        // Only media whose lens type is still 0 are inferred, so a non-zero value is never
        // overwritten.
        if(media.getLensType() != 0) {
            return;
        }

        // The name inspected is the first non-empty one among file name, source and path.
        String fileSource = media.getFileName();
        if(fileSource.length() == 0) {
            fileSource = media.getSource();
            if(fileSource.length() == 0) {
                fileSource = media.getPath();
            }
        }

        Number detected = FileTypeChecker.INSTANCE.detectFileType(fileSource);
        // A non-null result from FileTypeChecker wins over every name heuristic below.
        if(detected != null) {
            media.setLensType(detected.intValue());
            return;
        }

        // file name without query string and directories
        String normalizedPath = StringsKt.replace(StringsKt.substringBefore(fileSource, '?', fileSource), '\\', '/', false);
        String baseName = StringsKt.substringAfterLast(normalizedPath, '/', normalizedPath);
        // Locale.ROOT keeps lower-casing independent of the device locale.
        Locale locale = Locale.ROOT;
        String lowerFileName = baseName.toLowerCase(locale);
        lowerFileName.getClass();
        String lowerJoinedFileSource = StringsKt.replace(media.getSource() + "|" + media.getPath(), '\\', '/', false).toLowerCase(locale);
        lowerJoinedFileSource.getClass();
        int lensType;
        // Front markers are tested first, so a name with both front and rear markers becomes 1;
        // otherwise any rear marker gives 3, any inside marker gives 2, and none leaves 0. For
        // example, "clip_r_001.mp4" has no front marker but contains "_r_", so it gets 3. Matching
        // is by substring, so "recorder.mp4" also hits "r.".
        if(isAudioFileName(lowerFileName)
           || StringsKt.contains(lowerFileName, "f.", false)
           || StringsKt.contains(lowerFileName, "_f_", false)
           || StringsKt.startsWith(lowerFileName, "f_", false)
           || StringsKt.contains(lowerJoinedFileSource, "/video_f/", false)
           || StringsKt.contains(lowerJoinedFileSource, "/front/", false)) {
            lensType = 1;
        } else if(!StringsKt.contains(lowerFileName, "b.", false)
                  && !StringsKt.contains(lowerFileName, "r.", false)
                  && !StringsKt.contains(lowerFileName, "_b_", false)
                  && !StringsKt.contains(lowerFileName, "_r_", false)
                  && !StringsKt.startsWith(lowerFileName, "b_", false)
                  && !StringsKt.startsWith(lowerFileName, "r_", false)
                  && !StringsKt.contains(lowerJoinedFileSource, "/video_b/", false)
                  && !StringsKt.contains(lowerJoinedFileSource, "/video_r/", false)
                  && !StringsKt.contains(lowerJoinedFileSource, "/rear/", false)) {
            if(!StringsKt.contains(lowerFileName, "i.", false)
               && !StringsKt.contains(lowerFileName, "c.", false)
               && !StringsKt.contains(lowerFileName, "_i.", false)
               && !StringsKt.contains(lowerFileName, "_i_", false)
               && !StringsKt.startsWith(lowerFileName, "i_", false)
               && !StringsKt.startsWith(lowerFileName, "c_", false)
               && !StringsKt.contains(lowerJoinedFileSource, "/video_i/", false)
               && !StringsKt.contains(lowerJoinedFileSource, "/middle/", false)
               && !StringsKt.contains(lowerJoinedFileSource, "/inside/", false)) {
                lensType = 0;
            } else {
                lensType = 2;
            }
        } else {
            lensType = 3;
        }

        // Writes 0 when nothing matched, which leaves the media eligible for inference on a later
        // call.
        media.setLensType(lensType);
    }

    /**
     * True when the last path segment has a non-empty part before its first dot that ends in "a",
     * ignoring case; "clipA.mp4" is true, while ".a" and "a" with no dot are false.
     */
    public static final boolean isAudioFileName(@NotNull String fileName) {
        String normalizedPath = StringsKt.replace(fileName, '\\', '/', false);
        String baseName = StringsKt.substringAfterLast(normalizedPath, '/', normalizedPath);
        int extensionIndex = StringsKt.indexOf(baseName, '.', 0, false);
        return extensionIndex > 0 ? StringsKt.endsWith(baseName.substring(0, extensionIndex), "a", true) : false;
    }

    public static final boolean matchesLensType(@NotNull Media media, int lensType, int mode) {
        media.getClass();
        // Requested type 0 matches everything and an exact match always passes; otherwise only
        // unset media (0) pass, and only when type 1 is requested with mode at most 1.
        if(lensType == 0) {
            return true;
        } else if(media.getLensType() == lensType) {
            return true;
        } else {
            return media.getLensType() == 0 && lensType == 1 && mode <= 1;
        }
    }

    @NotNull
    public static final List<Media> filterMediaByLens(@NotNull List<Media> mediaList, int lensType, int estimateType, int deviceHintType) {
        mediaList.getClass();
        // The selection comes from the estimates DurationEstimator returns; this method only maps
        // each estimate back to its Media, keeping their order.
        Iterable estimates = (Iterable) DurationEstimator.buildDurationEstimatesWithDefaults(mediaList, lensType, new EstimateConfig(estimateType, null, null, 0, null, 30, null), deviceHintType, false, null, 48, null);
        ArrayList<Media> result = new ArrayList<>(IterableUtils.collectionSizeOrDefault(estimates, 10));
        for (MediaDurationEstimate estimate : (Iterable<MediaDurationEstimate>) estimates) {
            result.add(estimate.getMedia());
        }

        return result;
    }

    public static List filterMediaByLensWithDefaults(List list, int lensType, int estimateType, int preferDeviceHint, int mask, Object marker) {
        // When mask has bit 8 set, the passed hint is replaced by DeviceConfig.instance.getPort();
        // marker is not used.
        if((mask & 8) != 0) {
            preferDeviceHint = DeviceConfig.instance.getPort();
        }

        return filterMediaByLens(list, lensType, estimateType, preferDeviceHint);
    }

    @Nullable
    public static final Integer validateLensType(int lensType, int mode) {
        boolean inDefaultRange;
        // Types 0 to 2 are always accepted, and higher ones only when below mode; (3, 4) returns
        // 3, (3, 3) returns null, and any negative type returns null.
        if(lensType >= 0 && lensType < 3) {
            inDefaultRange = true;
        } else {
            inDefaultRange = false;
        }

        Integer boxed = lensType;
        if(inDefaultRange) {
            return boxed;
        } else if(lensType >= 0 && lensType < mode) {
            return boxed;
        } else {
            return null;
        }
    }

    static {
        // The four keys that hasAllEventKeys requires.
        EVENT_KEYWORDS = SetsKt.setOf(new String[]{"drowsy_driving", "front_ev", "rear_ev", "rear_mirror"});
    }
}
