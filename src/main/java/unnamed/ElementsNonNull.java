package unnamed;

public @interface ElementsNonNull {}
