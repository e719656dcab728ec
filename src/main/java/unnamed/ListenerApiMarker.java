package unnamed;

public @interface ListenerApiMarker {}
