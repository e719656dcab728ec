package unnamed;

public @interface wr3 {}
