/*
 * Holds an Entry marker that extends Kotlin's KMutableMap.Entry marker interface.
 */
package unnamed;

public interface MutableMapMarker { interface Entry extends kotlin.jvm.internal.markers.KMutableMap.Entry {} }
