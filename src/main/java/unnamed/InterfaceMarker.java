package unnamed;

public @interface InterfaceMarker {}
