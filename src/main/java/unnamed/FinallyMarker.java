/*
 * Forwards depth to Kotlin's inline markers, which bracket the start and end of a finally block.
 */
package unnamed;

public final class FinallyMarker {
    public static void start(int depth) { kotlin.jvm.internal.InlineMarker.finallyStart(depth); }

    public static void end(int depth) { kotlin.jvm.internal.InlineMarker.finallyEnd(depth); }
}
