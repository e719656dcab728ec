package unnamed;

public @interface KtNullable {}
