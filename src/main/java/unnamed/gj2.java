package unnamed;

public @interface gj2 {}
