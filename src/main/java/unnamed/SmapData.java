package unnamed;

public @interface SmapData { String[] value(); }
