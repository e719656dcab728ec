/*
 * Turns a JSON response listing recorded files into a sorted list of Media objects whose path and
 * thumbnail URLs are prefixed with the base URL given at construction. convert is the entry point:
 * it returns an empty list for null or empty input, hands the text to parseLegacy when the legacy
 * flag is set, and otherwise parses each entry of the "List" array itself. Both parsers classify
 * entries by extension and path keywords but derive the lens value differently, legacy from camid
 * and current from the file name and path. Any exception during parsing yields an empty list
 * rather than the entries parsed so far.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.drameria.acase.bean.Media;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;
public final class MediaListParser implements HttpProtocol.ResponseConverter<List<? extends Media>> {

    public MediaListParser(@NotNull String baseURl) {
        baseUrl = baseURl;
    }

    /**
     * Concatenated directly before fpath and tpath with no separator inserted.
     */
    @NotNull
    private final String baseUrl;


    /**
     * Takes name as given and ignores tpath, so thumbnails here are always derived from fpath.
     */
    @SuppressLint("SimpleDateFormat")
    public final List<Media> parseLegacy(String content) {
        try {
            List<Media> medias = new ArrayList<>();
            JSONObject data = new JSONObject(content);

            // Parses fourteen-digit timestamps in the default time zone; one unparseable time
            // throws, and the catch block discards every entry.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            JSONArray list = data.getJSONArray("List");

            int length = list.length();
            for (int i = 0; i < length; i++) {
                // A non-object entry yields null here, and the next call then throws, emptying the
                // whole result.
                JSONObject item = list.optJSONObject(i);
                String camid = item.optString("camid");
                String fpath = item.optString("fpath");
                String name = item.optString("name");
                String size = item.optString("size");
                String time = item.optString("time");

                boolean contains = StringsKt.contains(fpath, "event", true);
                boolean contains1 = StringsKt.contains(fpath, "park", true);
                // A path without a dot yields the whole path, which matches no case below and
                // keeps type 0.
                String suffix = StringsKt.substringAfterLast(fpath, ".", fpath).toLowerCase(Locale.ROOT);

                int type = 0;
                // Each case confirms with equals, so only exact jpg, mp4, mov or ts suffixes
                // change type. Videos become 3 when the path mentions event in any case, else 4
                // for park, else 2; /x/event_park.mov gives 3 because event is checked first.
                switch (suffix.hashCode()) {
                    case 105441:
                        if (suffix.equals("jpg")) {
                            type = 1;
                        }
                        break;
                    case 108273:
                        if (suffix.equals("mp4")) {
                            type = contains ? 3 : (contains1 ? 4 : 2);
                        }
                        break;
                    case 108308:
                        if (suffix.equals("mov")) {
                            type = contains ? 3 : (contains1 ? 4 : 2);
                        }
                        break;
                    case 3711:
                        if (suffix.equals("ts")) {
                            type = contains ? 3 : (contains1 ? 4 : 2);
                        }
                        break;
                }


                Media media = new Media();
                medias.add(media);

                media.setName(name);
                media.setEmr(contains);
                media.setType(type);
                media.setSource(fpath);
                media.setPath(baseUrl + fpath);

                // Falls back to 0 when parseLongOrNull returns null.
                media.setSize(IntParser.parseLongOrNull(size) != null ? IntParser.parseLongOrNull(size) : 0L);

                // Swaps the extension for _ths.jpg: /d/a.mp4 becomes baseUrl + /d/a_ths.jpg. Every
                // case-sensitive occurrence of the dotted extension is replaced, and a dotless
                // path is left unchanged.
                String 圖片副檔名 = CollectionsKt.last(StringsKt.split(fpath, new String[]{"."}, false, 0));
                media.setThumbUrl(baseUrl + StringsKt.replace(fpath, "." + 圖片副檔名, "_ths.jpg", false));

                Date date = simpleDateFormat.parse(time.toString());
                long timestamp = date != null ? date.getTime() : 0;
                media.setDate(timestamp);

                // The EMR_ prefix affects only fileName; name keeps the raw value set above.
                if (media.getEmr()) {
                    name = "EMR_" + name;
                }
                media.setFileName(name);

                // camid 1 maps to 3, 2 to 2 and 3 to 4; any other or missing camid keeps 1.
                int intValue = 1;
                if (camid != null) {
                    switch (camid) {
                        case "1":
                            intValue = 3;
                            break;
                        case "2":
                            intValue = 2;
                            break;
                        case "3":
                            intValue = 4;
                    }
                }

                media.setLensType(intValue);
            }

            // Sorted in place by Media's own ordering, so the output order does not follow the
            // JSON order.
            CollectionsKt.sort(medias);

            return medias;

        } catch (Exception e) {
            e.printStackTrace();
            return EmptyLists.emptyList();
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    @NotNull
    public List<Media> convert(@Nullable String content) {
        System.out.println("123->  content=" + content);

        // Checked first so parseLegacy and the JSON parser never see empty text.
        if (content == null || content.length() == 0) {
            return EmptyLists.emptyList();
        }

        // The flag is read on every call, so switching it affects the next response parsed.
        if (FeatureFlags.INSTANCE.isLegacyMode()) return parseLegacy(content);

        List<Media> medias;
        try {
            medias = new ArrayList<>();
            JSONObject data = new JSONObject(content);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            JSONArray list = data.getJSONArray("List");
            int length = list.length();

            for (int i = 0; i < length; i++) {

                JSONObject item = list.optJSONObject(i);
                String fpath = item.optString("fpath");
                String size = item.optString("size");
                String time = item.optString("time");

                //<editor-fold desc="type">
                boolean event = StringsKt.contains(fpath, "event", true);
                boolean park = StringsKt.contains(fpath, "park", true);
                String suffix = StringsKt.substringAfterLast(fpath, ".", fpath).toLowerCase(Locale.ROOT);

                int type = 0;
                switch (suffix.hashCode()) {
                    case 105441:
                        if (suffix.equals("jpg")) {
                            type = 1;
                        }
                        break;
                    case 108273:
                        if (suffix.equals("mp4")) {
                            type = event ? 3 : (park ? 4 : 2);
                        }
                        break;
                    case 108308:
                        if (suffix.equals("mov")) {
                            type = event ? 3 : (park ? 4 : 2);
                        }
                        break;
                    case 3711:
                        if (suffix.equals("ts")) {
                            type = event ? 3 : (park ? 4 : 2);
                        }
                        break;
                }
                //</editor-fold>


                Media media = new Media();
                medias.add(media);

                media.setEmr(event);
                media.setType(type);
                media.setSource(fpath);
                media.setPath(baseUrl + fpath);

                media.setSize(IntParser.parseLongOrNull(size) != null ? IntParser.parseLongOrNull(size) : 0L);

                String kind = CollectionsKt.last(StringsKt.split(fpath, new String[]{"."}, false, 0));
                media.setThumbUrl(baseUrl + StringsKt.replace(fpath, "." + kind, "_ths.jpg", false));

                System.out.println("iawugttasuy6fgatysfg " + media.getThumbUrl());
                // A tpath field overrides the derived thumbnail; it is prefixed with baseUrl the
                // same way.
                if (item.has("tpath")) {
                    media.setThumbUrl(baseUrl + item.optString("tpath"));
                }


                Date date = simpleDateFormat.parse(time.toString());
                long timestamp = date != null ? date.getTime() : 0;
                media.setDate(timestamp);

                // A missing name falls back to the last path segment, e.g. a.mp4 for /d/a.mp4; a
                // path without a slash is used whole.
                String name = item.optString("name", StringsKt.substringAfterLast(fpath, "/", fpath));
                media.setName(name);


                // Only fileName gets the EMR_ prefix, and only for paths containing event.
                String temp = media.getEmr() ? ("EMR_" + name) : name;
                media.setFileName(temp);


                // Lens is 3 when the file name before its first dot ends with R or r, as in
                // /d/A001R.mp4, or when the path contains /back/ in any case; otherwise 1.
                String substringAfterLast = StringsKt.substringAfterLast(fpath, "/", fpath);
                String substringBefore = StringsKt.substringBefore(substringAfterLast, ".", substringAfterLast);
                boolean endsWith = StringsKt.endsWith(substringBefore, "R", true);
                boolean contains = StringsKt.contains(fpath, "/back/", true);

                int intValue = endsWith || contains ? 3 : 1;

                media.setLensType(intValue);
            }
            CollectionsKt.sort(medias);
            return medias;

        } catch (Exception e) {
            e.printStackTrace();
            medias = EmptyLists.emptyList();
        }
        return medias;
    } //convert
}
