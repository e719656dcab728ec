package unnamed;

public @interface CompatibilityMarker {}
