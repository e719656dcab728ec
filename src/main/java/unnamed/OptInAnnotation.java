/*
 * Defines a meta-annotation that is kept only in source for both Java and Kotlin and is allowed
 * only on other annotation types. open defaults to false and value to an empty array of strings.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.Retention;
import kotlin.annotation.Target;

@java.lang.annotation.Retention(RetentionPolicy.SOURCE)
@java.lang.annotation.Target(ElementType.ANNOTATION_TYPE)
@Retention(AnnotationRetention.SOURCE)
@Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
public @interface OptInAnnotation {

    boolean open() default false;

    String[] value() default {};
}
