package unnamed;

public @interface xy0 {}
