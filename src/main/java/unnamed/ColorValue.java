package unnamed;

public @interface ColorValue {}
