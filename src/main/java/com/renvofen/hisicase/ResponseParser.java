/*
 * Turns text replies into CommonProtocol.Response values and reads single integer fields out of
 * them. A null body becomes an empty response with code -1, and text that does not start with
 * "<?xml" passes through with -1. XML keeps its text with code 0 unless its Status is negative.
 * The static parseCmd, parseStatus and parseValue delegate to the shared ResponseFieldParser,
 * whose methods give the tag's integer or -1.
 */
package com.renvofen.hisicase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HttpProtocol;
import unnamed.IntParser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

public final class ResponseParser implements HttpProtocol.ResponseConverter<CommonProtocol.Response> {
    @NotNull
    public static final ResponseFieldParser parser = new ResponseFieldParser((DefaultConstructorMarker)null);

    @Override
    @NotNull
    public CommonProtocol.Response convert(@Nullable String body) {
        return this.parseResponse(body);
    }

    public final CommonProtocol.Response parseResponse(String body) {
        if (body == null) {
            return new CommonProtocol.Response("", -1);
        } else if (StringsKt.startsWith(body, "<?xml", false)) {
            // Status -3 gives code -3, while Status 2, or a Status that IntParser turns into null,
            // gives 0.
            Integer status = IntParser.parseIntOrNull(XmlText.extractBetween(body, "<Status>", "</Status>"));
            // Only negative status values are reported; anything else counts as success
            int code;
            if (status == null || status >= 0) {
                code = 0;
            } else {
                code = status;
            }

            // Puts elements separated by a single space on their own lines, so "<a>1</a> <b>2</b>"
            // becomes two lines.
            String cleaned = StringsKt.replace(body, "> <", ">\n<", false);
            return new CommonProtocol.Response(cleaned, code);
        } else {
            return new CommonProtocol.Response(body, -1);
        }
    }

    @JvmStatic
    public static final int parseCmd(@Nullable String body) {
        return parser.parseCmd(body);
    }

    @JvmStatic
    public static final int parseStatus(@Nullable String body) {
        return parser.parseStatus(body);
    }

    @JvmStatic
    public static final int parseValue(@Nullable String body) {
        return parser.parseValue(body);
    }

    public static final class ResponseFieldParser {
        public ResponseFieldParser() {
        }

        @JvmStatic
        public final int parseCmd(@Nullable String body) {
            // Returns -1 for a null or empty body or when IntParser gives null, so -1 stands for
            // both an absent field and a field whose value is -1; parseStatus and parseValue
            // follow the same rule.
            if (body != null && body.length() != 0) {
                Integer value = IntParser.parseIntOrNull(XmlText.extractBetween(body, "<Cmd>", "</Cmd>"));
                return value != null ? value : -1;
            } else {
                return -1;
            }
        }

        @JvmStatic
        public final int parseStatus(@Nullable String body) {
            if (body != null && body.length() != 0) {
                Integer value = IntParser.parseIntOrNull(XmlText.extractBetween(body, "<Status>", "</Status>"));
                return value != null ? value : -1;
            } else {
                return -1;
            }
        }

        @JvmStatic
        public final int parseValue(@Nullable String body) {
            if (body != null && body.length() != 0) {
                Integer value = IntParser.parseIntOrNull(XmlText.extractBetween(body, "<Value>", "</Value>"));
                return value != null ? value : -1;
            } else {
                return -1;
            }
        }

        /**
         * Lets the static parser field be built through this overload; it just calls the
         * no-argument constructor.
         */
        public ResponseFieldParser(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
