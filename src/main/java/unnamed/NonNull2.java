package unnamed;

public @interface NonNull2 {}
