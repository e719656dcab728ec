package unnamed;

public @interface iy1 {}
