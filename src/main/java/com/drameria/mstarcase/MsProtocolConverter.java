/*
 * Turns a newline-separated text response into an MsProtocol result made of a numeric result code
 * and, on success, a map of key=value lines. convert splits the body into lines and asks
 * parseResultCode for the code. Only when that code is 0 and the body holds an equals sign does it
 * collect pairs into an insertion-ordered map. Every other case builds the result from the code
 * alone.
 */
package com.drameria.mstarcase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import unnamed.HttpProtocol;
import unnamed.IntParser;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.Nullable;

public final class MsProtocolConverter implements HttpProtocol.ResponseConverter<MsProtocol.MsProtocolResult> {
	/**
	 * Returns -1 for fewer than two lines. A first line of "709" also gives -1, even if OK
	 * follows. Otherwise an "OK" or "ok" line gives 0, and failing that the first line is parsed
	 * as an integer, or -1 if it is not one. Examples: "12\nOK" gives 0, "200\nx" gives 200,
	 * "abc\nx" gives -1.
	 */
	public final int parseResultCode(List<String> lines) {
		if (lines.size() < 2) {
			return -1;
		}
		int result = -1;
		if (Intrinsics.areEqual(lines.get(0), "709")) {
			return -1;
		}
		// an "OK" line among the first five lines means success
		for (int i = 0; i < 5; i++) {
			// getOrNull returns null past the end of the list, so a response shorter than five
			// lines stops the scan early.
			String lastLine = (String) CollectionsKt.getOrNull(lines, i);
			if (lastLine == null) {
				break;
			} else if (Intrinsics.areEqual(lastLine, "OK") || Intrinsics.areEqual(lastLine, "ok")) {
				return 0;
			}
		}
		String lastLine = (String) CollectionsKt.getOrNull(lines, 0);
		if (lastLine != null) {
			Integer parsed = IntParser.toIntOrNull(lastLine);
			if (parsed != null) {
				result = parsed.intValue();
			}
		}
		return result;
	}

	@Override
	@NotNull
	public MsProtocol.MsProtocolResult convert(@Nullable String str) {
		if (str == null || str.length() == 0) {
			return new MsProtocol.MsProtocolResult(-1, null, 2, null);
		}
		// Empty lines are kept, for example after a trailing newline, but they hold no "=" and add
		// nothing to the map.
		List<String> lines = StringsKt.split(str, new String[]{"\n"}, false, 0);
		int resultCode = parseResultCode(lines);
		String sb = "=============onConvert code=" + resultCode;
		System.out.println((Object) sb);
		if (resultCode == 0) {
			if (!StringsKt.contains(str, "=", false)) {
				return new MsProtocol.MsProtocolResult(resultCode, null, 2, null);
			}
			Map result = new LinkedHashMap();
			for (String line : lines) {
				if (StringsKt.contains(line, "=", false)) {
					// Only lines with exactly one "=" become pairs. The key is trimmed but the
					// value is kept as it is, so "a = 1" maps "a" to " 1", while "b=2=3" is
					// dropped. A repeated key takes the later value.
					List<String> split = StringsKt.split(line, new String[]{"="}, false, 0);
					if (split.size() == 2) {
						result.put(StringsKt.trim((String) CollectionsKt.first(split)).toString(), CollectionsKt.last(split));
					}
				}
			}
			return new MsProtocol.MsProtocolResult(resultCode, result);
		}
		return new MsProtocol.MsProtocolResult(resultCode, null, 2, null);
	}
}
