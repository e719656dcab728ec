/*
 * Documented runtime annotation with a required name, for Kotlin type uses. Its empty Java target
 * list lets no Java declaration carry it.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPE)
@MustBeDocumented
@SinceKotlin(version = "1.1")
public @interface TypeNameTag {

   String name();
}
