package unnamed;

public @interface NonNullParam {}
