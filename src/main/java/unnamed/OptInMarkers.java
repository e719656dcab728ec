package unnamed;

public @interface OptInMarkers { Class<?>[] markerClass(); }
