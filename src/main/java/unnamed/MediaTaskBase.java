/*
 * Declares a final subclass of TaskBase that adds no members.
 */
package unnamed;

public final class MediaTaskBase extends TaskBase {
}
