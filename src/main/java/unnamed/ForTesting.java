package unnamed;

public @interface ForTesting {}
