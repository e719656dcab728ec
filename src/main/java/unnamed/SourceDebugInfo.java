package unnamed;

public @interface SourceDebugInfo { String[] value(); }
