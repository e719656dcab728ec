package unnamed;

public @interface nk4 {}
