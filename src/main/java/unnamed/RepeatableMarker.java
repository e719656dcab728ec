/*
 * Marks classes and, from Kotlin, properties, and may appear more than once on one element in both
 * Java and Kotlin. SOURCE retention means the compiler discards it, so it is absent from class
 * files and cannot be seen by reflection. RepeatableMarkers is the container into which Java
 * groups repeated uses.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.jvm.internal.RepeatableContainer;

@Repeatable(RepeatableMarker.RepeatableMarkers.class)
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@kotlin.annotation.Repeatable
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = { AnnotationTarget.CLASS, AnnotationTarget.PROPERTY })
public @interface RepeatableMarker {
  // Container for repeated RepeatableMarker annotations.
  @Retention(RetentionPolicy.SOURCE)
  @Target(ElementType.TYPE)
  @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
  @RepeatableContainer
  @kotlin.annotation.Target(allowedTargets = { AnnotationTarget.CLASS, AnnotationTarget.PROPERTY })
  public @interface RepeatableMarkers {
    // Holds the repeated RepeatableMarker uses, in the order written.
    RepeatableMarker[] value();
  }
}
