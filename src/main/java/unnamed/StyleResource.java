package unnamed;

public @interface StyleResource {}
