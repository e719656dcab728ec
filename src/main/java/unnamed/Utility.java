package unnamed;

public @interface Utility {}
