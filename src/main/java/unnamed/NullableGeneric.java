package unnamed;

public @interface NullableGeneric {}
