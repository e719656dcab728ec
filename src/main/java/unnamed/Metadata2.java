package unnamed;

/** Kotlin source-debug (SMAP) text kept on a class, as kotlin.jvm.internal.SourceDebugExtension does. */
public @interface Metadata2 { String[] value(); }
