/*
 * Turns a raw newline-separated text reply into a HaiSiProtocol.Response. It first derives a
 * result code from the lines, and only when that code is 0 does it also collect key=value lines
 * into an ordered map.
 */
package com.renvofen.haisicase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HttpProtocol;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IntParser;
import org.jetbrains.annotations.NotNull;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.Nullable;

public final class ConvertResponseParser implements HttpProtocol.ResponseConverter<HaiSiProtocol.Response> {

    /**
     * Returns -1 for fewer than two lines or a first line of "709". It returns 0 if an "OK" or
     * "ok" line appears among the first five lines; otherwise it uses the first line as an
     * integer, falling back to -1.
     */
    private final int parseResultCode(List<String> lines) {
        if (lines.size() < 2) {
            return -1;
        }

        if (Intrinsics.areEqual(lines.get(0), "709")) {
            return -1;
        }

        // Only indexes 0 to 4 are checked, so an "OK" on the sixth line does not count as success.
        for (int i = 0; i < 5; ++i) {
            String line = (String) CollectionsKt.getOrNull(lines, i);
            if (line == null) {
                break;
            }

            if (!Intrinsics.areEqual(line, "OK") && !Intrinsics.areEqual(line, "ok")) {
                continue;
            }

            return 0;
        }

        // For example ["3", "busy"] gives 3, and ["abc", "x"] gives -1.
        String firstLine = (String) CollectionsKt.getOrNull(lines, 0);
        Integer code = firstLine != null ? IntParser.toIntOrNull(firstLine) : (Integer) null;
        return code != null ? (Integer) code : -1;
    }

    @NotNull
    @Override
    public HaiSiProtocol.Response convert(@Nullable String raw) {
        // A null or empty reply gives code -1 with no map.
        if (raw != null && raw.length() != 0) {
            List<String> lines = StringsKt.split(raw, new String[]{"\n"}, false, 0);
            int resultCode = this.parseResultCode(lines);
            System.out.println((Object) ("=============onConvert code=" + resultCode));
            if (resultCode == 0) {
                // A successful reply with no "=" anywhere carries no map at all rather than an
                // empty one.
                if (!StringsKt.contains(raw, "=", false)) {
                    return new HaiSiProtocol.Response(resultCode, (Map) null, 2, (DefaultConstructorMarker) null);
                }

                Map resultMap = new LinkedHashMap();

                for (String line : lines) {
                    if (StringsKt.contains(line, "=", false)) {
                        List<String> segments = StringsKt.split(line, new String[]{"="}, false, 0);
                        // A line such as "a=b=c" splits into three parts and is skipped, while
                        // "a=" gives two parts and keeps an empty value. Only the key is trimmed,
                        // so "Key = v" stores "Key" mapped to " v".
                        if (segments.size() == 2) {
                            resultMap.put(StringsKt.trim((String) CollectionsKt.first(segments)).toString(), CollectionsKt.last(segments));
                        }
                    }
                }

                return new HaiSiProtocol.Response(resultCode, resultMap);
            } else {
                return new HaiSiProtocol.Response(resultCode, (Map) null, 2, (DefaultConstructorMarker) null);
            }
        } else {
            return new HaiSiProtocol.Response(-1, (Map) null, 2, (DefaultConstructorMarker) null);
        }
    }
}
