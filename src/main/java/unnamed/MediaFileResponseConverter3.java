/*
 * Turns a semicolon-separated list of device file paths into Media records with absolute URLs,
 * media type, capture time and lens type. convert splits the response and classifies each path by
 * extension. It builds path and thumbnail URLs on baseUrl, reads the time from the file name
 * through parseTimestamp, and derives the lens from the parent folder name or from front and back
 * marks in the path. A null or empty response, or any exception while converting, yields an empty
 * list.
 */
package unnamed;

import com.drameria.acase.bean.Media;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jsoup.nodes.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

@SourceDebugExtension("SMAP\nLyMediaFileResponseConverter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LyMediaFileResponseConverter.kt\ncom/rxt/haisicase/LyMediaFileResponseConverter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,124:1\n1869#2,2:125\n*S KotlinDebug\n*F\n+ 1 LyMediaFileResponseConverter.kt\ncom/rxt/haisicase/LyMediaFileResponseConverter\n*L\n41#1:125,2\n*E\n")
public final class MediaFileResponseConverter3 implements Converters.ResponseConverter<List<? extends Media>> {
    @NotNull
    public final String baseUrl;
    public final boolean emr;
    @NotNull
    public final SimpleDateFormat dateFormat;

    public /* synthetic */ MediaFileResponseConverter3(String baseUrl, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Kotlin default-argument bridge: when bit 2 of the mask is set, the emr argument is
        // ignored and false is used.
        this(baseUrl, (i & 2) != 0 ? false : z);
    }

    public MediaFileResponseConverter3(@NotNull String baseUrl, boolean emr) {
        this.baseUrl = baseUrl;
        this.emr = emr;
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }

    public final long parseTimestamp(@NotNull String timeString) throws ParseException {
        // Drops the last underscore and everything after it, extension included, and parses the
        // rest as year_month_day_hourminutesecond; a name without an underscore is parsed whole. A
        // name whose start does not match throws ParseException, which convert catches, so one bad
        // name empties the whole result.
        String parts = StringsKt.substringBeforeLast(timeString, "_", timeString);
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.getDefault());
        Date date = inputFormat.parse(parts);
        if (date != null) {
            return date.getTime();
        }
        Logger2.log("Invalid time format");
        return 0L;
    }

    @Override
    @NotNull
    public List<Media> convert(@Nullable String response) {
        String message = "vjadghsatfdadf " + response;
        System.out.println(message);
        if (response != null && response.length() != 0) {
            List<Media> medias;
            try {
                List<String> listFiles = StringsKt.split(response, new String[]{";"}, false, 0);
                medias = new ArrayList<>();
                for (String path : listFiles) {
                    // The extension is the text after the last dot; a path without a dot yields
                    // the whole path, which falls to type 0.
                    String ext = (String) CollectionsKt.last(StringsKt.split(path, new String[]{"."}, false, 0));
                    Locale locale = Locale.ROOT;
                    // 根据扩展名判断类型: 1 图片, 2 视频, 0 其他
                    int type;
                    switch (ext.toLowerCase(locale)) {
                        case "jpg":
                            type = 1;
                            break;
                        case "mp4":
                        case "mov":
                        case "ts":
                            type = 2;
                            break;
                        default:
                            type = 0;
                            break;
                    }
                    // Only images and videos produce a Media; other files are skipped.
                    if (type != 0) {
                        String fileName = (String) CollectionsKt.last(StringsKt.split(path, new String[]{"/"}, false, 0));
                        // Paths are relative to baseUrl, so a slash is inserted: base X and path
                        // a/b.mp4 give X/a/b.mp4.
                        String relativePath = "/" + path;
                        Media media = new Media();
                        medias.add(media);
                        media.setEmr(emr);
                        media.setType(type);
                        media.setPath(baseUrl + relativePath);
                        if (type == 1) {
                            media.setThumbUrl(baseUrl + relativePath);
                        } else {
                            // Videos point at a sibling .THM file, so X/a/b.mp4 becomes X/a/b.THM.
                            media.setThumbUrl(replaceExtension(media.getPath(), ".THM"));
                        }
                        media.setDate(parseTimestamp(fileName));
                        media.setFileName((String) CollectionsKt.last(StringsKt.split(path, new String[]{"/"}, false, 0)));
                        String pathMessage = "sdfghjkjhgisdgfhsdufg111111 " + path;
                        System.out.println(pathMessage);
                        String normalizedPath = StringsKt.replace(path, '\\', '/', false);
                        String lowerPath = normalizedPath.toLowerCase(locale);
                        // 文件所在目录名
                        String parentPath = StringsKt.substringBeforeLast(lowerPath, '/', lowerPath);
                        String dirName = StringsKt.substringAfterLast(parentPath, '/', parentPath);
                        boolean frontDir = Intrinsics.areEqual(dirName, "norm") || Intrinsics.areEqual(dirName, "emr") || Intrinsics.areEqual(dirName, "photo");
                        boolean backDir = Intrinsics.areEqual(dirName, "back_norm") || Intrinsics.areEqual(dirName, "back_emr") || Intrinsics.areEqual(dirName, "back_photo");
                        // Marks are searched in the whole lowercased path, folders included, so a
                        // folder name containing "_f" also counts.
                        boolean frontMark = StringsKt.contains(lowerPath, "f.", false) || StringsKt.contains(lowerPath, "_f", false);
                        boolean backMark = StringsKt.contains(lowerPath, "b.", false) || StringsKt.contains(lowerPath, "_b", false);
                        if (!frontDir && !backDir && !frontMark && !backMark) {
                            // The entry was already added to medias above, so skipping here only
                            // leaves its lens type unset.
                            continue;
                        }
                        // Precedence: a front folder gives 1, otherwise a back folder gives 3,
                        // otherwise a front mark gives 1, otherwise a back mark gives 3. A path
                        // with both marks and no known folder gets 1.
                        int lensType = 1;
                        if (!frontDir) {
                            if (backDir) {
                                lensType = 3;
                            } else if (!frontMark) {
                                lensType = backMark ? 3 : 0;
                            }
                        }
                        media.setLensType(lensType);
                        String lensMessage = "sdfghjkjhgisdgfhsdufg22222 " + media.getLensType();
                        System.out.println(lensMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any media built before the failure is discarded.
                medias = ListFactory.emptyList();
            }
            return medias;
        }
        return ListFactory.emptyList();
    }

    @NotNull
    public final String replaceExtension(@NotNull String originalString, @NotNull String newExtension) {
        // Searches back from the last character; a string with no dot is returned unchanged.
        int lastDotIndex = StringsKt.lastIndexOf(originalString, ".", StringsKt.getLastIndex(originalString), false);
        return lastDotIndex != -1 ? new StringBuilder(originalString.substring(0, lastDotIndex)).append(newExtension).toString() : originalString;
    }

    public final String selectText(Element element, String selector) {
        // Yields the text of the first element matching the CSS selector, or an empty string when
        // nothing matches.
        Element selected = element.selectFirst(selector);
        String text;
        if (selected != null) {
            text = selected.text();
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        return text;
    }
}
