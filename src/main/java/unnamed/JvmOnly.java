package unnamed;

public @interface JvmOnly {}
