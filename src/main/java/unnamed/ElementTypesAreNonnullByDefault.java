/*
 * A marker annotation with no members; default class retention keeps it out of runtime reflection.
 */
package unnamed;

public @interface ElementTypesAreNonnullByDefault {}
