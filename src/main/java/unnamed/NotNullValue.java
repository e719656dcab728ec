package unnamed;

public @interface NotNullValue {}
