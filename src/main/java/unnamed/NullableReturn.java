package unnamed;

public @interface NullableReturn {}
