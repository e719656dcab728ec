package unnamed;

public @interface MaybeNullArg {}
