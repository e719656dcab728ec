/*
 * Extends BaseMarker without adding any members.
 */
package unnamed;

public interface SourceMarker extends BaseMarker {
}
