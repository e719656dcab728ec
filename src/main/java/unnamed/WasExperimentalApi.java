package unnamed;

public @interface WasExperimentalApi { Class<?>[] markerClass(); }
