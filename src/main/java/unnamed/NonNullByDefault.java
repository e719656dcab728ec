package unnamed;

public @interface NonNullByDefault {}
