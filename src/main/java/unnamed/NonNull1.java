package unnamed;

public @interface NonNull1 {}
