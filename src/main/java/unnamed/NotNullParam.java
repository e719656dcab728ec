package unnamed;

public @interface NotNullParam {}
