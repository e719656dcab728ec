package unnamed;

import java.io.InvalidObjectException;

public final class ObjectValidation {

    /**
     * Throws {@code InvalidObjectException}.
     *
     * @param problem  text to describe the issue
     * @param index    a number appended to the message
     */
    public static void throwInvalidObject(String problem, int index) throws InvalidObjectException {
        // No separator is added. For example, "bad entry " and 3 give "bad entry 3.".
        throw new InvalidObjectException(new StringBuilder(problem).append(index).append('.').toString());
    }
}
