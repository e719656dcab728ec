/*
 * Turns two kinds of camera file listings into Media objects: JSON text whose "info" array holds
 * folders, each with a "files" array, and a list of FileEntry records. For JSON, the folder name,
 * the file extension and markers in the file name decide each item's category, EMR flag and lens
 * type, while baseUrl supplies the playback path and thumbnail address. Any exception while
 * parsing the JSON discards the items built so far and yields an empty list. SimpleDateFormat
 * keeps parse state, so one instance must not convert on several threads at once.
 */
package unnamed;

import android.util.Log;

import com.drameria.acase.bean.Media;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public final class MediaListConverter implements HttpProtocol.ResponseConverter<List<? extends Media>> {

    public MediaListConverter(@NotNull String liveHost) {
        baseUrl = liveHost;
        // Fourteen digits, year down to second, read in the device's default time zone.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    @NotNull
    public final String baseUrl;

    @NotNull
    public final SimpleDateFormat dateFormat;

    @Override
    @NotNull
    public List<Media> convert(@Nullable String content) {
        System.out.println("123->  content=" + content);
        // Null or empty input returns an empty list without parsing.
        if (content == null || content.length() == 0) {
            return CollectionFactories.emptyList();
        }
        List<Media> items = null;
        try {
            items = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(content);
            // A missing or non-array "info" throws here, and the outer catch returns an empty
            // list.
            JSONArray jsonArray = jsonObject.getJSONArray("info");
            int size = jsonArray.length();
            for (int index = 0; index < size; index++) {
                // A non-object entry gives null, and the next call then throws, which also empties
                // the whole result.
                JSONObject folderObject = jsonArray.optJSONObject(index);
                String folder = folderObject.optString("folder");
                // Capitalizes only the first character: "event" becomes "Event"; an uppercase or
                // non-letter first character is kept, and an empty name stays empty.
                String folderName = folder.length() > 0 ? (Character.isLowerCase(folder.charAt(0)) ? kotlin.text.CharsKt.titlecase(folder.charAt(0), Locale.getDefault()) : String.valueOf(folder.charAt(0))) + folder.substring(1) : folder;
                JSONArray subArray = folderObject.getJSONArray("files");
                if (subArray.length() > 0) {
                    int subSize = subArray.length();
                    for (int subIndex = 0; subIndex < subSize; subIndex++) {
                        JSONObject fileItem = subArray.optJSONObject(subIndex);
                        String name = fileItem.optString("name");
                        String size2 = fileItem.optString("size");
                        // The numeric createtime is the fallback; a non-empty createtimestr that
                        // parses replaces it.
                        long createTime = fileItem.optLong("createtime");
                        String createTimeStr = fileItem.optString("createtimestr");
                        if (createTimeStr.length() > 0) {
                            try {
                                createTime = dateFormat.parse(createTimeStr).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                                createTime = fileItem.optLong("createtime");
                            }
                        }
                        // Case-insensitive substring tests on the folder name, e.g. "EMR_Files"
                        // sets emr; one name may set several flags.
                        boolean emr = StringsKt.contains(folderName, "emr", true);
                        boolean event = StringsKt.contains(folderName, "event", true);
                        boolean park = StringsKt.contains(folderName, "park", true);
                        int category = 0;
                        // Text after the last dot, lowercased: "A.MP4" gives "mp4"; a name without
                        // a dot gives the whole name, which usually matches no case and leaves
                        // category 0.
                        String suffix = StringsKt.substringAfterLast(name, ".", name).toLowerCase(Locale.ROOT);
                        switch (suffix) {
                            case "ts":
                            case "avi":
                            case "mov":
                            case "mp4":
                                // For videos, a base name starting with TML_ in any case wins,
                                // then emr, event and park in that order: folder "Event" with file
                                // "dir/tml_1.ts" gives 4. Event videos share category 1 with
                                // pictures, so they keep an http path below.
                                if (StringExtensionsJvm.startsWith(StringsKt.substringAfterLast(name, "/", name), "TML_", true)) {
                                    category = 4;
                                } else if (emr) {
                                    category = 3;
                                } else if (event) {
                                    category = 1;
                                } else if (park) {
                                    category = 4;
                                } else {
                                    category = 2;
                                }
                                break;

                            // Pictures are 1 whatever their folder; any other extension stays 0.
                            case "png":
                            case "jpg":
                                category = 1;
                                break;
                        }
                        Media media = new Media();
                        media.setSource(name);
                        // Added before the remaining setters, so the continue further down, which
                        // only skips the lens step, still leaves the item in the result.
                        items.add(media);
                        media.setEmr(emr);
                        media.setType(category);
                        String path = StringExtensionsJvm.replace$default(baseUrl, "/app", "", false, 4, (Object) null);
                        if (StringExtensionsJvm.startsWith$default(name, "/", false, 2, (Object) null)) {
                            path += name;
                        } else {
                            path += "/" + name;
                        }
                        // everything but pictures is streamed over rtsp
                        if (category != 1) {
                            path = StringExtensionsJvm.replace$default(StringExtensionsJvm.replace$default(path, "https", "rtsp", false, 4, (Object) null), "http", "rtsp", false, 4, (Object) null);
                        }
                        media.setPath(path);
                        media.setDirectoryName(folderName);
                        Long size3 = StringNumberConversions.toLongOrNull(size2);
                        // size counts kilobytes: "20" becomes 20480 bytes, and an empty or
                        // non-numeric size gives 0.
                        media.setSize((size3 != null ? size3 : 0L) * 1024);
                        // The thumbnail address keeps "/app" in baseUrl and appends the name as
                        // given.
                        media.setThumbUrl(baseUrl + "/getthumbnail?file=" + name);
                        Log.d("123->", "QZMediaListConverter time=" + createTime);
                        // timestamps given in seconds are turned into milliseconds
                        if (String.valueOf(createTime).length() <= 10) {
                            createTime *= 1000;
                        }
                        media.setDate(createTime);
                        String fileName = fileItem.optString("name");
                        // The last path segment: "DCIM/a.mp4" gives "a.mp4", and a name ending in
                        // "/" gives an empty string.
                        media.setFileName((String) CollectionExtensions.last(StringsKt.split(fileName, new String[]{"/"}, false, 0)));
                        String name1 = (String) CollectionExtensions.last(StringsKt.split(fileName, new String[]{"/"}, false, 0));
                        if (media.getEmr()) {
                            // Only the display name gets the prefix; fileName stays as split.
                            name1 = "EMR_" + name1;
                        }
                        media.setName(name1);
                        // files without a lens marker in their name get no lens type
                        String lowerName = name.toLowerCase(Locale.ROOT);
                        // The markers are plain substrings of the whole lowercased name, so any
                        // name with f, b or r just before a dot, such as "clipf.mp4", counts.
                        if (!(StringsKt.contains(lowerName, "f.", false)
                                || StringsKt.contains(lowerName, "b.", false)
                                || StringsKt.contains(lowerName, "r.", false)
                                || StringsKt.contains(lowerName, "_i.", false)
                                || StringsKt.contains(lowerName, "_f_", false)
                                || StringsKt.contains(lowerName, "_b_", false)
                                || StringsKt.contains(lowerName, "_r_", false)
                                || StringsKt.contains(lowerName, "_i_", false)
                                || StringsKt.contains(lowerName, "_a.", false))) {
                            continue;
                        }
                        int orientation = 2;
                        String str = "_a.";
                        String lowerCase = name.toLowerCase(Locale.ROOT);
                        // Front markers are checked first and win: "x_f_b.mp4" gives 1. Rear
                        // markers give 3, and "_i" markers keep the starting value 2.
                        if (StringsKt.contains(lowerCase, "f.", false) || StringsKt.contains(name.toLowerCase(Locale.ROOT), "_f_", false) || StringsKt.contains(name.toLowerCase(Locale.ROOT), str, false)) {
                            orientation = 1;
                            media.setLensType(orientation);
                        } else {
                            String lowerCase2 = name.toLowerCase(Locale.ROOT);
                            if (StringsKt.contains(lowerCase2, "b.", false) || StringsKt.contains(name.toLowerCase(Locale.ROOT), "r.", false) || StringsKt.contains(name.toLowerCase(Locale.ROOT), "_b_", false) || StringsKt.contains(name.toLowerCase(Locale.ROOT), "_r_", false)) {
                                orientation = 3;
                                media.setLensType(orientation);
                            } else {
                                String lowerCase3 = name.toLowerCase(Locale.ROOT);
                                if (StringsKt.contains(lowerCase3, "_i.", false) || StringsKt.contains(name.toLowerCase(Locale.ROOT), "_i_", false)) {
                                    media.setLensType(orientation);
                                } else {
                                    orientation = 0;
                                    media.setLensType(orientation);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            items = CollectionFactories.emptyList();
        }
        return items;
    }

    /**
     * The GP camera's file list: one Media a file, addressed gpcam://file/<index>/<name> until its
     * thumbnail is loaded; jpg files are photos (type 1), the rest videos (type 2).
     */
    @NotNull
    public List<Media> convert(@NotNull List<FileEntry> files) {
        List<Media> items = new ArrayList<>();
        for (FileEntry file : files) {
            // Null entries are skipped.
            if (file == null) continue;
            Media media = new Media();
            String path = "gpcam://file/" + file.getIndex() + "/" + file.getName();
            media.setPath(path);
            media.setSource(path);
            media.setThumbUrl(path);
            media.setName(file.getName());
            media.setFileName(file.getName());
            media.setSize(file.getSize());
            media.setDate(file.getTime());
            media.setFid(file.getIndex());
            // Only a .jpg ending, in any case, counts as a photo here, so a .png becomes 2, unlike
            // in the JSON form.
            media.setType(file.getName().toLowerCase(Locale.ROOT).endsWith(".jpg") ? 1 : 2);
            items.add(media);
        }
        return items;
    }
}
