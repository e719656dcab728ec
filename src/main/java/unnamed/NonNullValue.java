package unnamed;

public @interface NonNullValue {}
