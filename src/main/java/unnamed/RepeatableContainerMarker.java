package unnamed;

public @interface RepeatableContainerMarker {}
