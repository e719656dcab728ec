package unnamed;

public @interface DeprecatedApi { String message(); }
