package unnamed;

public @interface NullabilityScope {}
