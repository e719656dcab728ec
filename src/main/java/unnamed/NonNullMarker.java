package unnamed;

/** Marks a value that is never null (the decompiled code's form of Kotlin's @NotNull). */
public @interface NonNullMarker {
}
