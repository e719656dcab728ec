package unnamed;

public @interface ElementNullness {}
