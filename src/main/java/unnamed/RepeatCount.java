package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@Documented
@KotlinTarget(allowedTargets = {AnnotationTarget.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@AnnotationMarker2()
@SinceVersion(version = "1.7")
public @interface RepeatCount {
    public int count();
}
