package unnamed;

public @interface NonNullArg {}
