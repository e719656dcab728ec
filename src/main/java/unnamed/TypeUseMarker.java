/*
 * Documented runtime marker that Kotlin code may place on type usages; its empty Java target list
 * allows no Java declaration targets.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPE)
@MustBeDocumented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@Documented
public @interface TypeUseMarker {
}
