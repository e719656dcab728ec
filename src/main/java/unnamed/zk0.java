package unnamed;

public @interface zk0 {}
