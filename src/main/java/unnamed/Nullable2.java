package unnamed;

public @interface Nullable2 {}
