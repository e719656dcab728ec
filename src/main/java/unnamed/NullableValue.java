package unnamed;

public @interface NullableValue {}
