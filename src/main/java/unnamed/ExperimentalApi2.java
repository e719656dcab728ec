package unnamed;

public @interface ExperimentalApi2 {}
