package unnamed;

public @interface pe4 {}
