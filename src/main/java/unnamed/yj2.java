package unnamed;

/** kotlin.jvm.internal.markers.KMappedMarker under its shrunk name. */
public interface yj2 extends kotlin.jvm.internal.markers.KMappedMarker {}
