package unnamed;

public @interface MetadataElement { String name(); }
