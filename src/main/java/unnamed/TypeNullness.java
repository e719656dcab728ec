package unnamed;

public @interface TypeNullness {}
