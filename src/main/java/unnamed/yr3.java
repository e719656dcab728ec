package unnamed;

public @interface yr3 {}
