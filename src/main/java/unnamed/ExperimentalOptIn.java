/*
 * Declares a class-level annotation that lists opt-in marker annotations in markerClass. It
 * carries both Java and Kotlin target and retention settings, so it applies only to types and is
 * kept in class files but not at runtime. Its own dependence on ExperimentalSubclassOptIn is opted
 * into through OptIn.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.ExperimentalSubclassOptIn;
import kotlin.OptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@OptIn(
   markerClass = {ExperimentalSubclassOptIn.class}
)
@Retention(RetentionPolicy.CLASS)
@SinceKotlin(
   version = "2.1"
)
@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.CLASS}
)
@Target({ElementType.TYPE})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface ExperimentalOptIn {
   Class<? extends Annotation>[] markerClass();
}
