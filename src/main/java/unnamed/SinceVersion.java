package unnamed;

public @interface SinceVersion { String version(); }
