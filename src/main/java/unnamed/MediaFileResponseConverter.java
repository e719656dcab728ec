/*
 * Turns an XML file listing into a sorted list of Media entries for the HTTP layer. convert parses
 * the text and walks each File element. It keeps jpg files as photos and ts, mp4 and mov as
 * videos, rewrites device paths into URLs under baseUrl, and fills in size, date and name. Any
 * exception during the walk yields an empty list rather than a partial one.
 */
package unnamed;

import com.drameria.acase.bean.Media;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.nodes.Element;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nHCMediaFileResponseConverter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HCMediaFileResponseConverter.kt\ncom/rxt/hisicase/HCMediaFileResponseConverter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,85:1\n1869#2,2:86\n*S KotlinDebug\n*F\n+ 1 HCMediaFileResponseConverter.kt\ncom/rxt/hisicase/HCMediaFileResponseConverter\n*L\n39#1:86,2\n*E\n")
public final class MediaFileResponseConverter implements HttpProtocol.ResponseConverter<List<? extends Media>> {
    @NotNull
    public final String baseUrl;
    @NotNull
    public final SimpleDateFormat dateFormat;

    public MediaFileResponseConverter(@NotNull String baseUrl) {
        baseUrl.getClass();
        this.baseUrl = baseUrl;
        // Pattern for each File's time field; this constructor uses the default locale and time
        // zone.
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }

    @Override
    @NotNull
    public List<Media> convert(@Nullable String xml) {
        List<Media> list;
        // Null or empty input returns an empty list without parsing.
        if (xml != null && xml.length() != 0) {
            try {
                Element root = HtmlParser.parse(xml);
                list = new ArrayList<>();
                Iterable<Element> files = root.getElementsByTag("File");
                files.getClass();

                for(Element element : files) {
                    element.getClass();
                    String fpath = this.getChildText(element, "fpath");
                    String thumbnail = this.getChildText(element, "thumbnail");
                    String attr = this.getChildText(element, "attr");
                    // attr "33" marks the entry as emr, which also turns a video's type from 2
                    // into 3.
                    boolean emr = Intrinsics.areEqual(attr, "33");
                    // Takes the text after the last dot, lowercased, so "A:\DCIM\clip.MP4" gives
                    // "mp4". A path with no dot uses the whole path, which matches no case and is
                    // skipped.
                    String extension = StringsKt.substringAfterLast(fpath, ".", fpath);
                    extension = extension.toLowerCase(Locale.ROOT);
                    extension.getClass();
                    // 0 skips files of other types
                    int type;
                    switch(extension) {
                        case "jpg":
                            type = 1;
                            break;
                        case "ts":
                        case "mp4":
                        case "mov":
                            type = emr ? 3 : 2;
                            break;
                        default:
                            type = 0;
                    }

                    if (type != 0) {

                        // Drops "A:" and turns backslashes into slashes, so "A:\DCIM\clip.MP4"
                        // becomes "/DCIM/clip.MP4" before baseUrl is prefixed; the thumbnail gets
                        // the same rewrite.
                        String path = StringsKt.replace(fpath, "A:", "", false);
                        path = StringsKt.replace(path, "\\", "/", false);
                        String thumbUrl = StringsKt.replace(thumbnail, "A:", "", false);
                        thumbUrl = StringsKt.replace(thumbUrl, "\\", "/", false);
                        String size = this.getChildText(element, "size");
                        String time = this.getChildText(element, "time");
                        long date = 0;
                        // An empty time leaves date at 0. A time that does not match the pattern
                        // throws, which empties the whole result.
                        if(time.length() > 0) {
                            date = this.dateFormat.parse(time).getTime();
                        }

                        Media media = new Media();
                        list.add(media);
                        media.setEmr(emr);
                        media.setType(type);
                        media.setSource(fpath);
                        media.setPath(this.baseUrl + path);
                        StringsKt.split(media.getPath(), new String[]{"/"}, false, 0);
                        Long parsedSize = IntParser.parseLongOrNull(size);
                        // A null result from the size parse is stored as 0.
                        media.setSize(parsedSize != null ? parsedSize : 0L);
                        media.setDate(date);
                        media.setThumbUrl(this.baseUrl + thumbUrl);
                        // selectFirst returns null when there is no name child, and the exception
                        // that follows ends in the catch below.
                        String fileName = element.selectFirst("name").text();
                        fileName.getClass();
                        media.setFileName(fileName);
                    }
                }

                // Sorted by Media's natural ordering.
                CollectionsKt.sort(list);
            } catch (Exception e) {
                e.printStackTrace();
                list = EmptyLists.empty();
            }

            return list;
        } else {
            return EmptyLists.empty();
        }
    }

    private final String getChildText(Element element, String tag) {
        String text;
        Element child = element.selectFirst(tag);
        text = child != null ? child.text() : null;
        // A missing child or null text gives an empty string, so callers never get null.
        return text == null ? "" : text;
    }
}
