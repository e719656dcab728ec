package unnamed;

public @interface SourceDebugMap { String value(); }
