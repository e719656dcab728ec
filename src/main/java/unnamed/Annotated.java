/*
 * An annotation with no members and the default class-file retention.
 */
package unnamed;

public @interface Annotated {}
