package unnamed;

public @interface s15 { String version(); }
