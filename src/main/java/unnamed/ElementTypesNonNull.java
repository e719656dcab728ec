package unnamed;

public @interface ElementTypesNonNull {}
