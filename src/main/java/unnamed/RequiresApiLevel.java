package unnamed;

public @interface RequiresApiLevel { int value(); }
