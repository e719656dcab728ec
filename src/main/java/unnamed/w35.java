package unnamed;

public @interface w35 { String[] value(); }
