package unnamed;

public @interface DocumentedMarker {}
