package unnamed;

public @interface KeepMarker {}
