package unnamed;

public @interface ApiMarker3 {}
