package unnamed;

public @interface KotlinRepeatable {}
