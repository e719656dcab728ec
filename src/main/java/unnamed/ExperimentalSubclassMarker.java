package unnamed;

public @interface ExperimentalSubclassMarker {}
