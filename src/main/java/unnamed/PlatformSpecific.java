package unnamed;

public @interface PlatformSpecific {}
