package unnamed;

public @interface DebugSourceMap { String[] value(); }
