package unnamed;

public @interface xd6 {}
