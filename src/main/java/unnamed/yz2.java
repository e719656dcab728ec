package unnamed;

public @interface yz2 {}
