/*
 * Marker annotation with no members for Java methods and for Kotlin functions and property
 * accessors; it is kept in class files but is not visible through runtime reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface FunctionTarget {
}
