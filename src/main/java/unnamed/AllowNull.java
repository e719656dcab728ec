package unnamed;

public @interface AllowNull {}
