package unnamed;

public @interface wg4 {}
