/*
 * Runtime-retained annotation carrying an int count. Its Java @Target is empty, and on the Kotlin
 * side it applies only to type usages.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;

@Documented
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@AnnotationMarker2()
@SinceKotlin(version = "1.7")
public @interface RepeatCount {
    public int count();
}
