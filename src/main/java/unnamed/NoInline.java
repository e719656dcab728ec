package unnamed;

public @interface NoInline {}
