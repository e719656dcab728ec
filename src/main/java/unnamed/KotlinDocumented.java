package unnamed;

public @interface KotlinDocumented {}
