package unnamed;

public @interface Nullable4 {}
