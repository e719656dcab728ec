package unnamed;

public @interface KeepApi {}
