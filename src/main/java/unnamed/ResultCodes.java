/*
 * Groups three integer state constants behind a singleton instance with no behaviour of its own.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ResultCodes {
    @NotNull
    public static final ResultCodes INSTANCE = new ResultCodes();
    public static final int STATE_ACTIVE = 5;
    public static final int STATE_DONE = 21;
    public static final int STATE_IDLE = 1;

}
