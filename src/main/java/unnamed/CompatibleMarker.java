package unnamed;

public @interface CompatibleMarker {}
