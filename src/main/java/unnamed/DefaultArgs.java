package unnamed;

public @interface DefaultArgs {}
