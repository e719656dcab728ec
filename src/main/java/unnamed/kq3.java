package unnamed;

public @interface kq3 {}
