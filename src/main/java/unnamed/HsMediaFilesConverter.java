/*
 * Turns device media listings into Media objects whose paths are prefixed with baseUrl. toMedia
 * reads one XML element with name, format, size and time children: it classifies the file by
 * extension and derives a thumbnail URL, duration, size and date. For REC-named recordings it then
 * recomputes the duration from the start time in the file name. convert builds bare Media entries
 * from a ';'-separated list of file names. Both SimpleDateFormat instances are created once and
 * shared by every call on the converter.
 */
package unnamed;

import com.drameria.acase.bean.Media;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.nodes.Element;

import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nHsMediaFilesConverter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HsMediaFilesConverter.kt\ncom/rxt/haisicase/HsMediaFilesConverter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,187:1\n774#2:188\n865#2,2:189\n1869#2,2:191\n1869#2,2:193\n*S KotlinDebug\n*F\n+ 1 HsMediaFilesConverter.kt\ncom/rxt/haisicase/HsMediaFilesConverter\n*L\n67#1:188\n67#1:189,2\n68#1:191,2\n136#1:193,2\n*E\n")
public final class HsMediaFilesConverter implements HttpProtocol.ResponseConverter<List<? extends Media>> {
   @NotNull
   public final String baseUrl;
   @NotNull
   public final SimpleDateFormat dateFormat;
   @NotNull
   public final SimpleDateFormat fileNameDateFormat;

   public HsMediaFilesConverter(@NotNull String baseUrl) {
      this.baseUrl = baseUrl;
      this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      this.fileNameDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
   }

   private final Media toMedia(Element element) {
      String path = element.selectFirst("name").text();
      int mediaType = this.getMediaType(path);
      // Files whose extension is not a known kind are skipped by returning null.
      if (mediaType == -1) {
         return null;
      } else {
         Media media = new Media();
         String fullPath = this.baseUrl + path;
         media.setPath(fullPath);
         media.setSource(fullPath);
         media.setFileName(this.extractFileName(fullPath));
         media.setType(mediaType);
         // Type 2 entries (ts, mp4, mov) get a thumbnail path from buildThumbPath; all other types
         // reuse the source URL.
         media.setThumbUrl(media.getType() == 2 ? this.baseUrl + this.buildThumbPath(path) : media.getSource());

         for (Element child : (Iterable<Element>) element.children()) {
            String tag = child.tagName();
            if (tag == null) {
               continue;
            }
            switch (tag) {
            case "format":
               // A missing or non-numeric time gives 0.1, and any value under 1 is raised to 1, so
               // '12.7' becomes 12 and '0.3' becomes 1.
               Float parsedDuration = StringsKt.toFloatOrNull(child.attr("time"));
               float duration = parsedDuration != null ? parsedDuration : 0.1F;
               media.setDuration((int) RangesKt.coerceAtLeast(duration, 1.0F));
               break;
            case "size":
               Long size = StringsKt.toLongOrNull(child.text());
               media.setSize(size != null ? size : 0L);
               break;
            case "time":
               media.setDate(this.parseDate(child.text()));
            }
         }

         // Recordings are named REC<start>-<...>; the start time gives the real duration.
         List<String> parts = StringsKt.split(media.getFileName(), new String[]{"-"}, false, 0);
         // Matches only names that start with uppercase REC and split into exactly three dash
         // parts; the duration computed here replaces any value read from the format element.
         if (StringsKt.startsWith(media.getFileName(), "REC", false) && parts.size() == 3) {
            try {
               // The first two parts are rejoined with a dash, and every 'REC' is removed, before
               // parsing with yyyyMMdd-HHmmss.
               Date date = this.fileNameDateFormat.parse(StringsKt.replace((String) parts.get(0) + "-" + (String) parts.get(1), "REC", "", false));
               long startTime = date != null ? date.getTime() : -1L;
               if (startTime != -1L) {
                  // The duration is the media date minus the start time, in whole seconds: a date
                  // 90,000 ms after the start gives 90.
                  media.setDuration((int)((media.getDate() - startTime) / 1000));
                  LogFileManager.log$default(LogFileManager.INSTANCE, "  media.duration=" + media.getDuration() + " startTime=" + startTime + "  end=" + media.getDate() + " ", false, 2, null);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         return media;
      }
   }

   /**
    * Worked cases: '/mnt/a.ts' gives '/thumb/mnt/a.ts'; '/sd/DCIM/a.ts' gives '/thumb/DCIM/a.ts';
    * 'DCIM/a.ts' keeps only what follows the first slash and gives '/thumb/a.ts'.
    */
   private final String buildThumbPath(String path) {
      StringBuilder builder = new StringBuilder("/thumb");
      String thumbPath;
      if (StringsKt.startsWith(path, "/mnt", false)) {
         thumbPath = path;
      } else if (StringsKt.startsWith(path, "/", false)) {
         // Drop the first path segment.
         thumbPath = path;
         int indexStartWithSlash = StringsKt.indexOf(path, "/", 1, false);
         if (indexStartWithSlash != -1) {
            thumbPath = path.substring(indexStartWithSlash);
         }
      } else {
         thumbPath = "/" + StringsKt.substringAfter(path, "/", path);
      }

      return builder.append(thumbPath).toString();
   }

   private final int getMediaType(String path) {
      byte mediaType = -1;
      // Without a dot the whole path is treated as the extension. Matching is case-insensitive, so
      // 'A.JPG' counts as a photo (1), and ts, mp4 and mov count as video (2).
      String ext = StringsKt.substringAfterLast(path, ".", path).toLowerCase(Locale.ROOT);
      // Each case value is the extension's String hash, confirmed with equals before the type is
      // set.
      switch(ext.hashCode()) {
      case 3711:
         if (ext.equals("ts")) {
            mediaType = 2;
         }
         break;
      case 105441:
         if (ext.equals("jpg")) {
            mediaType = 1;
         }
         break;
      case 108273:
         if (ext.equals("mp4")) {
            mediaType = 2;
         }
         break;
      case 108308:
         if (ext.equals("mov")) {
            mediaType = 2;
         }
      }

      return mediaType;
   }

   private final long parseDate(String text) {
      long time;
      try {
         // The text is trimmed and read as yyyy-MM-dd HH:mm:ss in the default time zone; any parse
         // failure gives 0.
         time = this.dateFormat.parse(StringsKt.trim(text).toString()).getTime();
      } catch (Exception e) {
         time = 0L;
      }

      return time;
   }

   @NotNull
   public final String extractFileName(@NotNull String path) {
      // Splits on the platform file separator, so 'dir/sub/a.jpg' gives 'a.jpg', and a path
      // without a separator is returned whole.
      int lastSlash = StringsKt.lastIndexOf(path, File.separatorChar, StringsKt.getLastIndex(path), false);
      String fileName;
      if (lastSlash == -1) {
         fileName = path;
      } else {
         fileName = path.substring(lastSlash + 1);
      }

      return fileName;
   }

   // Builds a bare Media entry for every non-blank ';'-separated file name.
   @Override
   @NotNull
   public List<Media> convert(@Nullable String from) {
      if (from == null) {
         return CollectionsKt.emptyList();
      } else {
         ArrayList<Media> mediaFiles = new ArrayList<>();
         ArrayList<String> nonBlankNames = new ArrayList<>();
         // Names are not trimmed; 'a.jpg;;b.mp4;' yields two entries.
         for (String name : StringsKt.split(from, new String[]{";"}, false, 0)) {
            if (!StringsKt.isBlank(name)) {
               nonBlankNames.add(name);
            }
         }

         for (String file : nonBlankNames) {
            Media media = new Media();
            media.setFileName(file);
            mediaFiles.add(media);
         }

         return mediaFiles;
      }
   }
}
