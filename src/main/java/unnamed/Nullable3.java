package unnamed;

public @interface Nullable3 {}
