package unnamed;

public @interface p92 {}
