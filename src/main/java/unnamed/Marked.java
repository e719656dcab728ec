package unnamed;

public @interface Marked {}
