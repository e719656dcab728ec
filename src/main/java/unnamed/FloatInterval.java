package unnamed;

public @interface FloatInterval { double from(); double to(); }
