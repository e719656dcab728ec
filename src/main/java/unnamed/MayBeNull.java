package unnamed;

public @interface MayBeNull {}
