package unnamed;

public @interface SourceDebug { String[] value(); }
