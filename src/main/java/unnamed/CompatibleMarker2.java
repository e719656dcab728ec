package unnamed;

public @interface CompatibleMarker2 {}
