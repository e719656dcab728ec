package unnamed;

public @interface AndroidNullable {}
