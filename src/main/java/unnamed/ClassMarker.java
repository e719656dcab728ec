package unnamed;

public @interface ClassMarker {}
