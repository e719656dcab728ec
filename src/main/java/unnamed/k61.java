package unnamed;

public @interface k61 {}
