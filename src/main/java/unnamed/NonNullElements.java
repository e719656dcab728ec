package unnamed;

public @interface NonNullElements {}
