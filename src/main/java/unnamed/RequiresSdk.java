package unnamed;

public @interface RequiresSdk { int value(); }
