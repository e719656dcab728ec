package unnamed;

public interface jk2 extends kotlin.jvm.internal.markers.KMutableSet {}
