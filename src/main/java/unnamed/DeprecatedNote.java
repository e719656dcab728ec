package unnamed;

/** Kotlin's @Deprecated(message) on a compiled member. */
public @interface DeprecatedNote { String message(); }
