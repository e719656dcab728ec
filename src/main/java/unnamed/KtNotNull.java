package unnamed;

public @interface KtNotNull {}
