package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPE)
@DocumentedMarker
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@Documented
public @interface TypeUseMarker {
}
