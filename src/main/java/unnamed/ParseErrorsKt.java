/*
 * Throws a ParseException whose message is the given text followed by the offset and a period.
 */
package unnamed;

import java.text.ParseException;

public final class ParseErrorsKt {
    public static final void throwParseException(String message, int offset) throws ParseException {
        throw new ParseException(new StringBuilder(message).append(offset).append('.').toString(), offset);
    }
}
