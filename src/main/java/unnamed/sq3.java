package unnamed;

public @interface sq3 {}
