/*
 * Text helpers for XML replies: wrapping a response's text as an element, and cutting out the text
 * between a start tag and the next end tag.
 */
package com.renvofen.hisicase;

import org.jetbrains.annotations.NotNull;
import kotlin.text.StringsKt;

public final class XmlText {
    @NotNull
    public static final CommonProtocol.Element toCommandResult(@NotNull CommonProtocol.Response response) {
        return new CommonProtocol.Element(response.getText());
    }

    @NotNull
    public static final String extractBetween(@NotNull String text, @NotNull String startTag, @NotNull String endTag) {

        int start = StringsKt.indexOf(text, startTag, 0, false);
        if (start == -1) {
            return "";
        } else {
            // Searches only past the start tag: for "<Cmd>5</Cmd>" start is 0 and end is 6, giving
            // "5", while a missing tag gives "".
            int end = StringsKt.indexOf(text, endTag, start + startTag.length(), false);
            if (end == -1) {
                return "";
            } else {
                String inner = text.substring(start + startTag.length(), end);
                return inner;
            }
        }
    }
}
