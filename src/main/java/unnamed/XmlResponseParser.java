/*
 * Pulls a fixed set of tags out of an XML response string into a map keyed by tag name. Null or
 * blank input gives an empty map. Otherwise each of Cmd, Status, String, AK, TS and Token gets an
 * entry, in that order, holding the trimmed text that XmlText.extractBetween returns for its
 * markers.
 */
package unnamed;

import com.renvofen.hisicase.XmlText;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.text.StringsKt;

@SourceDebugExtension("SMAP\nLyEncryptedResponseConverter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LyEncryptedResponseConverter.kt\ncom/rxt/hisicase/LyEncryptedResponseConverter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,21:1\n1869#2,2:22\n*S KotlinDebug\n*F\n+ 1 LyEncryptedResponseConverter.kt\ncom/rxt/hisicase/LyEncryptedResponseConverter\n*L\n14#1:22,2\n*E\n")
public final class XmlResponseParser implements Converters.ResponseConverter<Map<String, ? extends String>> {
    @Override
    @NotNull
    public Map<String, String> convert(@Nullable String encryptedXmlData) {
        if (encryptedXmlData == null || StringsKt.isBlank(encryptedXmlData)) {
            return kotlin.collections.MapsKt.emptyMap();
        }
        // LinkedHashMap keeps entries in the order of the tag list below.
        Map resultMap = new LinkedHashMap();

        // Takes the trimmed text of each known tag from the response.
        for (Object element$iv : ListFactory.listOf(new String[]{"Cmd", "Status", "String", "AK", "TS", "Token"})) {
            String key = (String) element$iv;
            // The markers are built from the key, so "AK" is searched between "<AK>" and "</AK>";
            // trim removes surrounding whitespace from what is extracted.
            String value = StringsKt.trim(XmlText.extractBetween(encryptedXmlData, "<" + key + ">", "</" + key + ">")).toString();
            resultMap.put(key, value);
        }

        return resultMap;
    }
}
