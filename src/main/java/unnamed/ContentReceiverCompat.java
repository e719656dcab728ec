/*
 * Declares a final subclass of Ranges that adds no members of its own.
 */
package unnamed;

public final class ContentReceiverCompat extends Ranges {
}
