package unnamed;

public @interface ListenerTypesMarker {}
