package unnamed;

public @interface StaticMethod {}
