package unnamed;

public @interface if4 { String value(); }
