package unnamed;

/** Marks a value that may be null (the decompiled code's form of Kotlin's @Nullable). */
public @interface NullableMarker {
}
