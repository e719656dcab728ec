package unnamed;

public @interface ParameterMarker {}
