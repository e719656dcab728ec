package unnamed;

public @interface pt0 { String message(); }
