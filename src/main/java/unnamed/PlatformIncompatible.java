package unnamed;

public @interface PlatformIncompatible {}
