/*
 * Turns a media list into a playback-ready video list: it keeps videos, filters by lens, removes
 * duplicates, fills missing durations and sorts by creation time. Each stage builds a new list
 * from the previous one in input order, and uniqueKey supplies the duplicate key. The duration
 * step writes into the Media objects themselves, so the caller's items change too.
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

@SourceDebugExtension("SMAP\nGPCamCase.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GPCamCase.kt\ncom/app/gpcase/GPCamCaseKt\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1346:1\n774#2:1347\n865#2,2:1348\n774#2:1350\n865#2,2:1351\n1669#2,8:1353\n2756#2:1361\n1056#2:1363\n1#3:1362\n*S KotlinDebug\n*F\n+ 1 GPCamCase.kt\ncom/app/gpcase/GPCamCaseKt\n*L\n1332#1:1347\n1332#1:1348,2\n1333#1:1350\n1333#1:1351,2\n1334#1:1353,8\n1335#1:1361\n1340#1:1363\n1335#1:1362\n*E\n")
public final class MediaFilterKt {
   @NotNull
   public static final List<Media> filterVideos(@NotNull List<Media> medias, int lensType, int defaultDuration) {
      ArrayList<Media> videos = new ArrayList<>();
      for (Media media : medias) {
         if (media.isMediaItemVideo()) {
            videos.add(media);
         }
      }

      // A lens type of 0 keeps every lens
      ArrayList<Media> matching = new ArrayList<>();
      for (Media media : videos) {
         if (lensType != 0 && media.getLensType() != lensType) {
            continue;
         }
         matching.add(media);
      }

      // Keep only the first media for each key
      HashSet<String> seen = new HashSet<>();
      ArrayList<Media> unique = new ArrayList<>();
      for (Media media : matching) {
         // HashSet.add returns false for a key already seen, so later duplicates are dropped while
         // input order is kept.
         if (seen.add(uniqueKey(media))) {
            unique.add(media);
         }
      }

      for (Media media : unique) {
         // Zero or negative durations get defaultDuration: a media with duration -1 and
         // defaultDuration 60 ends up with 60.
         if (media.getDuration() <= 0) {
            media.setDuration(defaultDuration);
         }
      }

      // Returns a new sorted list; the stable sort keeps media with equal creation times in their
      // filtered order.
      return CollectionsKt.sortedWith(unique, new Comparator() {
         @Override
         public final int compare(Object first, Object second) {
            return ComparisonUtils.compareValues(((Media)first).getMediaItemCreateTime(), ((Media)second).getMediaItemCreateTime());
         }
      });
   }

   // Uses the path, or a composite key when the media has no path
   public static final String uniqueKey(Media media) {
      String path = media.getPath();
      if (path.length() == 0) {
         // The lens type is part of the key, so the same source, file name and date on two lenses
         // stays as two entries.
         return media.getSource() + "|" + media.getFileName() + "|" + media.getDate() + "|" + media.getLensType();
      }
      return path;
   }

}
