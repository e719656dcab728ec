package unnamed;

public @interface tk2 {}
