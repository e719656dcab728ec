/*
 * Turns a device's JSON file listing into Media records. It reads the info array of folders, and
 * for each file in each folder builds a Media with a type chosen by extension and folder name, a
 * path and thumbnail URL built from baseUrl, the size field times 1024, a date in milliseconds, a
 * display name and a lens type. Any exception inside the loop discards everything parsed so far
 * and returns an empty list. The per-instance dateFormat is shared by every call to convert on
 * this converter.
 */
package unnamed;

import android.util.Log;

import com.drameria.acase.bean.Media;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaListConverter2 implements HttpProtocol.ResponseConverter<List<? extends Media>> {
    @NotNull
    public final String baseUrl;
    /**
     * Pattern is fourteen digits, year through second with no separators, read in the default
     * locale and time zone.
     */
    @NotNull
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public MediaListConverter2(@NotNull String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Returns an empty list for null or empty content. A non-object entry in info or files makes
     * optJSONObject return null, the next call on it throws, and the catch returns an empty list
     * for the whole response.
     */
    @Override
    @NotNull
    public List<Media> convert(@Nullable String content) {
        System.out.println((Object) ("123->  content=" + content));
        if (content == null || content.length() == 0) {
            return CollectionsKt.emptyList();
        }
        List<Media> mediaList = new ArrayList<>();
        try {
            // getJSONArray throws when info is missing or not an array, which also ends in the
            // empty list.
            JSONArray infoJsonArray = new JSONObject(content).getJSONArray("info");
            int infoJsonArrayLength = infoJsonArray.length();
            for (int i = 0; i < infoJsonArrayLength; i++) {
                JSONObject rootObj = infoJsonArray.optJSONObject(i);
                // optString gives an empty string for a missing folder, which skips capitalisation
                // and matches none of the folder keywords below.
                String directory = rootObj.optString("folder");
                // Capitalize the first character of the folder name
                if (directory.length() > 0) {
                    StringBuilder builder = new StringBuilder();
                    char firstChar = directory.charAt(0);
                    String head;
                    if (Character.isLowerCase(firstChar)) {
                        // For example folder emr becomes Emr; a first character that is not
                        // lowercase is kept as it is.
                        head = CharsKt.titlecase(firstChar, Locale.getDefault());
                    } else {
                        head = String.valueOf(firstChar);
                    }
                    directory = builder.append(head).append(directory.substring(1)).toString();
                }
                // A folder without a files array throws and so empties the whole result, not just
                // this folder.
                JSONArray arry = rootObj.getJSONArray("files");
                if (arry.length() > 0) {
                    int arrLen = arry.length();
                    for (int k = 0; k < arrLen; k++) {
                        JSONObject anArry = arry.optJSONObject(k);
                        String fileName = anArry.optString("name");
                        String size = anArry.optString("size");
                        // createtime is the fallback; a missing one gives 0.
                        long timestamp = anArry.optLong("createtime");
                        String timeStr = anArry.optString("createtimestr");
                        if (timeStr.length() > 0) {
                            try {
                                // A non-empty createtimestr overrides createtime; if it fails to
                                // parse, createtime is read again.
                                timestamp = this.dateFormat.parse(timeStr).getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                                timestamp = anArry.optLong("createtime");
                            }
                        }

                        Media media = new Media();
                        // The three folder checks ignore case, so the capitalised name still
                        // matches.
                        boolean isEmr = StringsKt.contains(directory, "emr", true);
                        boolean isEvent = StringsKt.contains(directory, "event", true);
                        boolean isPark = StringsKt.contains(directory, "park", true);
                        // With no dot the whole name is the suffix, which falls to the default
                        // case; a/b.MP4 gives MP4, lowercased to mp4.
                        String fileSuffix = StringsKt.substringAfterLast(fileName, ".", fileName);
                        int mediaType;
                        // Videos are typed by the checks below in order, so a folder named
                        // EmrEvent gives 3 and a TML_ file name gives 4 whatever the folder; jpg
                        // and png give 1 and every other suffix gives 0.
                        switch (fileSuffix.toLowerCase(Locale.ROOT)) {
                            case "ts":
                            case "avi":
                            case "mp4":
                            case "mov":
                                // Only the base name after the last slash is checked for the TML_
                                // prefix, with the ignore-case flag set.
                                if (StringJvmHelpers.startsWith(StringsKt.substringAfterLast(fileName, "/", fileName), "TML_", true)) {
                                    mediaType = 4;
                                } else if (isEmr) {
                                    mediaType = 3;
                                } else if (isEvent) {
                                    mediaType = 1;
                                } else if (isPark) {
                                    mediaType = 4;
                                } else {
                                    mediaType = 2;
                                }
                                break;
                            case "jpg":
                            case "png":
                                mediaType = 1;
                                break;
                            default:
                                mediaType = 0;
                        }

                        media.setSource(fileName);
                        // The media is added before its fields are set; the setters below still
                        // reach the listed object, and the lens-marker continue further down
                        // leaves it in the list without a lens type set.
                        mediaList.add(media);
                        media.setEmr(isEmr);
                        media.setType(mediaType);
                        // The path is baseUrl with /app replaced by an empty string, plus the file
                        // name, with a slash inserted when the name lacks a leading one; baseUrl
                        // X/app and DCIM/a.mp4 give X/DCIM/a.mp4.
                        media.setPath(StringJvmHelpers.startsWith$default(fileName, "/", false, 2, null) ? StringJvmHelpers.replace$default(this.baseUrl, "/app", "", false, 4, null) + fileName : StringJvmHelpers.replace$default(this.baseUrl, "/app", "", false, 4, null) + "/" + fileName);
                        media.setDirectoryName(directory);
                        Long parsedSize = IntParser.toLongOrNull(size);
                        // An unparseable or empty size becomes 0; 512 becomes 524288.
                        media.setSize((parsedSize != null ? parsedSize.longValue() : 0L) * 1024L);
                        // The thumbnail URL keeps the full baseUrl, including any /app, and
                        // appends the raw file name.
                        media.setThumbUrl(this.baseUrl + "/getthumbnail?file=" + fileName);
                        Log.d("123->", "QZMediaListConverter time=" + timestamp);
                        // Timestamps of ten digits or fewer are in seconds
                        if (String.valueOf(timestamp).length() <= 10) {
                            // A ten-digit value becomes thirteen digits; values from dateFormat
                            // already have thirteen and pass unchanged, and a 0 from a missing
                            // createtime stays 0.
                            timestamp *= 1000L;
                        }

                        media.setDate(timestamp);
                        // The last slash-separated segment, so DCIM/a.mp4 gives a.mp4; a name
                        // without a slash is used whole.
                        media.setFileName((String) CollectionExtensions.last(StringsKt.split(fileName, new String[]{"/"}, false, 0)));
                        String mediaName;
                        if (media.getEmr()) {
                            mediaName = "EMR_" + (String) CollectionExtensions.last(StringsKt.split(fileName, new String[]{"/"}, false, 0));
                        } else {
                            mediaName = (String) CollectionExtensions.last(StringsKt.split(fileName, new String[]{"/"}, false, 0));
                        }

                        media.setName(mediaName);
                        // A detected type takes priority; only when it is null are the audio check
                        // and the name markers tried.
                        Integer lensType = FileTypeChecker.INSTANCE.detectFileType(fileName);
                        if (lensType != null) {
                            media.setLensType(lensType);
                        } else {
                            if (MediaLensKt.isAudioFileName(fileName)) {
                                media.setLensType(1);
                            } else {
                                String lowerName = fileName.toLowerCase(Locale.ROOT);
                                // Names without a lens marker keep the default lens type
                                if (!StringsKt.contains(lowerName, "f.", false)) {
                                    if (!StringsKt.contains(lowerName, "_f_", false)) {
                                        if (!StringsKt.contains(lowerName, "b.", false)) {
                                            if (!StringsKt.contains(lowerName, "r.", false)) {
                                                if (!StringsKt.contains(lowerName, "i.", false)) {
                                                    if (!StringsKt.contains(lowerName, "_b_", false)) {
                                                        if (!StringsKt.contains(lowerName, "_r_", false)) {
                                                            if (!StringsKt.contains(lowerName, "_i_", false)) {
                                                                continue;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Markers are tested in order, first match wins: f. or _f_ give 1,
                                // b., r., _b_ or _r_ give 3, i. or _i_ give 2. clip_f_b.mp4 gives
                                // 1 through _f_, and any name with an f right before a dot, such
                                // as ref.mp4, also gives 1.
                                int lens;
                                if (MediaLensKt.isAudioFileName(fileName)) {
                                    lens = 1;
                                } else {
                                    if (!StringsKt.contains(lowerName, "f.", false)) {
                                        if (!StringsKt.contains(lowerName, "_f_", false)) {
                                            if (!StringsKt.contains(lowerName, "b.", false)) {
                                                if (!StringsKt.contains(lowerName, "r.", false)) {
                                                    if (!StringsKt.contains(lowerName, "_b_", false)) {
                                                        if (!StringsKt.contains(lowerName, "_r_", false)) {
                                                            if (!StringsKt.contains(lowerName, "i.", false)) {
                                                                if (StringsKt.contains(lowerName, "_i_", false)) {
                                                                    lens = 2;
                                                                } else {
                                                                    lens = 0;
                                                                }
                                                            } else {
                                                                lens = 2;
                                                            }
                                                        } else {
                                                            lens = 3;
                                                        }
                                                    } else {
                                                        lens = 3;
                                                    }
                                                } else {
                                                    lens = 3;
                                                }
                                            } else {
                                                lens = 3;
                                            }
                                        } else {
                                            lens = 1;
                                        }
                                    } else {
                                        lens = 1;
                                    }
                                }

                                media.setLensType(lens);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including from a single bad entry, replaces the partly built list with
            // an empty one.
            e.printStackTrace();
            mediaList = CollectionsKt.emptyList();
        }

        List<Media> list = mediaList;
        return list;
    }
}
