package unnamed;

public @interface ElementMarker3 {}
