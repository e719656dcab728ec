package unnamed;

public @interface ExposedField {}
