/*
 * Parses a device's markup file listing into Media records. The fpath of each File element decides
 * the type. Video extensions become 4, 3 or 2 depending on path keywords and an attr child of 33.
 * Image extensions become 1, and any other file is dropped. Kept files get a URL made from baseUrl
 * and the cleaned path, a thumbnail URL, a size, a parsed time and a file name. Empty input, or an
 * exception inside the parsing block, gives EmptyLists.emptyList().
 */
package unnamed;

import com.drameria.acase.bean.Media;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.nodes.Element;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nLyMediaFileResponseConverter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LyMediaFileResponseConverter.kt\ncom/rxt/hisicase/LyMediaFileResponseConverter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,143:1\n1869#2,2:144\n*S KotlinDebug\n*F\n+ 1 LyMediaFileResponseConverter.kt\ncom/rxt/hisicase/LyMediaFileResponseConverter\n*L\n46#1:144,2\n*E\n")
public final class MediaFileResponseConverter2 implements HttpProtocol.ResponseConverter<List<? extends Media>> {
    @NotNull
    public final String baseUrl;

    /**
     * Shared by every convert call; parses time text as yyyy/MM/dd HH:mm:ss in the default zone.
     */
    @NotNull
    public final SimpleDateFormat dateFormat;

    public MediaFileResponseConverter2(@NotNull String str) {
        str.getClass();
        this.baseUrl = str;
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }

    /**
     * Text of the first element matching the selector, or an empty string when none matches.
     */
    private final String getChildText(Element element, String str) {
        Element child = element.selectFirst(str);
        String text = child != null ? child.text() : null;
        return text == null ? "" : text;
    }

    @NotNull
    public final String formatTimestamp(long j) {
       String mk= "dsugfyusdfgsydu  2  "+j;
       System.out.println(mk);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(j));
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            Date time = new Date(j * 1000);
            return simpleDateFormat.format(time);
        }
    }

    @Override
    public @NotNull List<Media> convert(@Nullable String response) {
        if (response == null || response.length() == 0) {
            return EmptyLists.emptyList();
        }
        try {
            Element document = HtmlParser.parse(response);
            String str="attr";
            String str2="33";
            ArrayList arrayList = new ArrayList();
            Iterable<Element> videos = document.getElementsByTag("File");
            videos.getClass();
            for (Element fileElement: videos) {
                fileElement.getClass();
                Element element = fileElement;
                String str3 = getChildText(element, "fpath");
              String mk= "ugsdyfgsyufgyh "+str3+" "+Intrinsics.areEqual(getChildText(element, str), str2);
                System.out.println(mk);
                // A file is an event when attr equals 33, or when its path contains event, sos or
                // emr in any case, or RO in exact case.
                boolean events = Intrinsics.areEqual(getChildText(element, str), str2)|| StringsKt.contains(str3, "event", true)|| StringsKt.contains(str3, "sos", true)|| StringsKt.contains(str3, "RO", false)|| StringsKt.contains(str3, "emr", true);
                boolean parks = StringsKt.contains(str3, "park", true) || StringsKt.contains(str3, "parking", true) || StringsKt.contains(str3, "_T.", true);
                int type = 0;

                // Video files get a type by recording kind, pictures type 1, anything else is skipped.
                String extension = StringsKt.substringAfterLast(str3, ".", str3).toLowerCase(Locale.ROOT);
                // The extension is lowercased, so MP4 matches too. A path with no dot uses the
                // whole path, which normally falls to default and type 0.
                switch (extension) {
                    case "ts":
                    case "mp4":
                    case "mov":
                    case "rmvb":
                        // Parking is checked before event, so a path matching both becomes type 4.
                        if (parks) {
                            type= 4;
                        } else if (events) {
                            type= 3;
                        } else {
                            type= 2;
                        }
                        break;
                    case "jpg":
                    case "png":
                        type= 1;
                        break;
                    default:
                        break;
                }

                if (type != 0) {
                    // Removes each A: and turns backslashes into slashes, so A:\DCIM\x.mp4 becomes
                    // /DCIM/x.mp4 before baseUrl is prepended.
                    String str4 = StringsKt.replace(StringsKt.replace(str3, "A:", "", false), "\\", "/", false);
                    String sizeText = getChildText(element, "size");
                    String t =getChildText(element, "time");;
                    // With no time child, versions starting with DC-10 read TIME_STOP and others
                    // read TIME_START.
                    if(t.length()==0){
                        if(StringsKt.startsWith(DeviceConfig.Companion.getVersion(), "DC-10", false)){
                            t =getChildText(element, "TIME_STOP");;
                        }else{
                            t =getChildText(element, "TIME_START");;
                        }
                    }
                    String timeText =t;
                    // Empty time gives date 0. Unparsable text throws ParseException, and the
                    // outer catch then returns an empty list for the whole response.
                    long date = timeText.length() > 0 ? dateFormat.parse(timeText).getTime() : 0L;
                    Media media = new Media();
                    arrayList.add(media);
                    media.setEmr(events);
                    media.setType(type);
                    media.setSource(str3);
                    media.setPath( this.baseUrl+ str4);
                   StringsKt.split(media.getPath(), new String[]{"/"}, false, 0);
                    Long size = IntParser.toLongOrNull(sizeText);
                    media.setSize(size != null ? size.longValue() : 0L);
                    media.setDate(date);
                  media.setThumbUrl(media.getPath()+"?custom=1&cmd=4001");
                    // The name child is read without a null check, so a File lacking it throws,
                    // and the whole response yields an empty list.
                    String fileName = fileElement.selectFirst("name").text();
                    fileName.getClass();
                    media.setFileName(fileName);
                }
            }
            CollectionsKt.toList(arrayList);
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return EmptyLists.emptyList();
        }
    }
}
