package unnamed;

public @interface ok4 {}
