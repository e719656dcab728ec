package unnamed;

public @interface Annotated2 {}
