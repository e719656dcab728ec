package unnamed;

public @interface Immutable {}
