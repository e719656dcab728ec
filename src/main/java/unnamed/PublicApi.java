/*
 * Marker annotation with no members, kept in class files only (default retention).
 */
package unnamed;

public @interface PublicApi {}
