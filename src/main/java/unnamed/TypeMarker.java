package unnamed;

public @interface TypeMarker {}
