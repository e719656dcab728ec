package unnamed;

public @interface ElementMarker2 {}
