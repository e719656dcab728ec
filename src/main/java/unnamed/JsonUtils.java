/*
 * Keeps one shared Gson, created the first time it is needed, for parsing and for serializing. The
 * raw text that is parsed, and the JSON that is produced, both go to the debug log. Two helpers
 * also work on plain characters: prettyPrint reindents JSON text with tabs without parsing it, and
 * unescape turns backslash escapes back into characters.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    public static Gson gson;

    //格式化JSON数据
    public static String prettyPrint(String jsonString) {
        // Null or empty input gives an empty string, never null.
        if (jsonString == null || "".equals(jsonString)) {
            return "";
        }
        StringBuilder jsonForMatStr = new StringBuilder();
        int level = 0;
        char currentChar = '\0';
        for (int index = 0; index < jsonString.length(); index++) {
            // c holds the previous character, so a comma right after a backslash stays on the same
            // line.
            char c = currentChar;
            currentChar = jsonString.charAt(index);
            // Quotes are not tracked, so brackets and commas inside string values are also
            // reformatted. For example, {"a":1,"b":2} becomes a brace line, then tab "a":1, then a
            // line with tab "b":2, then a closing brace line.
            if (currentChar == '{' || currentChar == '[') {
                jsonForMatStr.append(currentChar).append('\n');
                level += 1;
                appendIndent(jsonForMatStr, level);
            } else if (currentChar == '}' || currentChar == ']') {
                // A closer goes on its own line at the outer level. Extra closers can push level
                // below zero, and appendIndent then adds no tabs.
                jsonForMatStr.append('\n');
                level -= 1;
                appendIndent(jsonForMatStr, level);
                jsonForMatStr.append(currentChar);
            } else if (currentChar == ',') {
                jsonForMatStr.append(currentChar);
                if (c != '\\') {
                    jsonForMatStr.append('\n');
                    appendIndent(jsonForMatStr, level);
                }
            } else {
                jsonForMatStr.append(currentChar);
            }
        }
        return jsonForMatStr.toString();
    }

    public static String unescape(String src) {
        // src must not be null, because its length is read at once.
        int length = src.length();
        StringBuffer tmp = new StringBuffer(length);
        int pos = 0;
        char ch;
        while (pos < length) {
            ch = src.charAt(pos++);
            // A backslash at the very end has nothing after it, so it is copied as it is.
            if (ch == '\\' && pos < length) {
                ch = src.charAt(pos++);
                if (ch == 'u') {
                    int value = 0;
                    // Reads exactly four hex digits of either case. If the input ends early, the
                    // missing digit becomes '\0', which falls to the malformed case: the error is
                    // reported and null is returned.
                    for (int i = 0; i < 4; i++) {
                        ch = pos < length ? src.charAt(pos++) : '\0';
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                // Each digit shifts the total left by four bits, so the digits 0,
                                // 0, 4, 1 give 0, 0, 4, then 65, which is 'A'.
                                value = (value << 4) + ch - '0';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            default:
                                ErrorReporter.report("Malformed   \\uxxxx   encoding.");
                                return null;
                        }
                    }
                    tmp.append((char) value);
                } else {
                    // t, r, n and f become control characters. Any other escaped character, such
                    // as a quote, a backslash or b, is kept without its backslash.
                    if (ch == 't') {
                        ch = '\t';
                    } else {
                        if (ch == 'r') {
                            ch = '\r';
                        } else {
                            if (ch == 'n') {
                                ch = '\n';
                            } else {
                                if (ch == 'f') {
                                    ch = '\f';
                                }
                            }
                        }
                    }
                    tmp.append(ch);
                }
            } else {
                tmp.append(ch);
            }
        }
        return tmp.toString();
    }

    /**
     * An indent of zero or less appends nothing.
     */
    public static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    public static <T> T fromJson(String jsonStr, Class<T> type) {
        // Creates the shared Gson on first use, then logs the raw input before parsing it into the
        // given class.
        if (gson == null) {
            gson = new Gson();
        }
        LogFileManager.INSTANCE.logDebug(jsonStr, false);
        return gson.fromJson(jsonStr, type);
    }

    public static <T> T fromJson(String jsonStr, Type type) {
        // Same as the Class overload, but it accepts a Type, so generic types such as lists can be
        // parsed.
        if (gson == null) {
            gson = new Gson();
        }
        LogFileManager.INSTANCE.logDebug(jsonStr, false);
        return gson.fromJson(jsonStr, type);
    }

    public static Gson getGson() {
        if (gson == null) {
            // Checks again while holding a lock on Gson.class, so concurrent first calls create
            // the instance along a single path.
            synchronized (Gson.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    public static String toJson(Object o) {
        if (gson == null) {
            gson = new Gson();
        }
        String result = gson.toJson(o);
        // Logs the JSON that was produced, not the object it came from.
        LogFileManager.INSTANCE.logDebug(result, false);
        return result;
    }
}
