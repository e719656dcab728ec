package unnamed;

public @interface o61 {}
