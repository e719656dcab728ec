package unnamed;

public @interface CanBeNull {}
