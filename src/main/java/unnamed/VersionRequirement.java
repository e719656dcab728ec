/*
 * Annotation recording a required version for classes, functions, properties, constructors and
 * type aliases, with an optional message, error code, deprecation level and kind of version.
 * Source retention for both Java and Kotlin means it exists only in source and is absent from
 * compiled classes. Repeated uses are gathered into VersionRequirementContainer.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.DeprecationLevel;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.internal.RequireKotlinVersionKind;
import kotlin.jvm.internal.RepeatableContainer;

@Repeatable(VersionRequirement.VersionRequirementContainer.class)
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE,ElementType.METHOD,ElementType.CONSTRUCTOR})
@kotlin.annotation.Repeatable
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {
        AnnotationTarget.CLASS,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.CONSTRUCTOR,
        AnnotationTarget.TYPEALIAS
})
@SinceKotlin(version = "1.2")
public @interface VersionRequirement {
    // Defaults are level ERROR, an empty message, error code -1 and kind LANGUAGE_VERSION; only
    // version has no default and must be given.
    DeprecationLevel level() default DeprecationLevel.ERROR;
    String message() default "";
    int errorCode() default -1;
    String version();
    RequireKotlinVersionKind versionKind() default RequireKotlinVersionKind.LANGUAGE_VERSION;

    // Holds the repeated annotations. It declares the same targets and source retention, so
    // grouped uses are allowed wherever single ones are.
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.TYPE,ElementType.METHOD,ElementType.CONSTRUCTOR})
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @RepeatableContainer
    @kotlin.annotation.Target(allowedTargets = {
            AnnotationTarget.CLASS,
            AnnotationTarget.FUNCTION,
            AnnotationTarget.PROPERTY,
            AnnotationTarget.CONSTRUCTOR,
            AnnotationTarget.TYPEALIAS
    })
    public @interface VersionRequirementContainer {
        VersionRequirement[] value();
    }
}
