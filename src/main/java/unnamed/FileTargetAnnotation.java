package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * The empty Java target list allows only Kotlin file-level use, and nothing is kept after
 * compilation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({})
@nn4(AnnotationRetention.SOURCE)
@zd5(allowedTargets = AnnotationTarget.FILE)
public @interface FileTargetAnnotation {
}
