package unnamed;

public @interface PlatformName { String name(); }
