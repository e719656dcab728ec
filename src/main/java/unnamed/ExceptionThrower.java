/*
 * Appends the code directly after the message with no separator and throws the result, so "read
 * failed " and 5 give the IOException message "read failed 5".
 */
package unnamed;

import java.io.IOException;

final public class ExceptionThrower {
    public static void throwIoException(String message, int code) throws IOException {
        StringBuilder sb = new StringBuilder(message);
        sb.append(code);
        throw new IOException(sb.toString());
    }
}
