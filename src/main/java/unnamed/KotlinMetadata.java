/*
 * Declares a class-level annotation kept at run time, whose elements hold int arrays, string
 * arrays, integers and strings under short serialized names, plus a nested class of empty static
 * marker methods.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.SinceKotlin;
import kotlin.jvm.JvmName;

/**
 * Retention and target are given in both Java and Kotlin form, so Java and Kotlin reflection see
 * the same run-time, class-only rules.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
@SinceKotlin(version = "1.3")
public @interface KotlinMetadata {
    // Each element is bound to its serialized key through JvmName. Every array defaults to
    // empty except this one.
    @JvmName(name = "bv")
    int[] bv() default {1, 0, 3};

    @JvmName(name = "d1")
    String[] d1() default {};

    @JvmName(name = "d2")
    String[] d2() default {};

    @JvmName(name = "k")
    int k() default 1;

    @JvmName(name = "mv")
    int[] mv() default {};

    @JvmName(name = "xi")
    int xi() default 0;

    @JvmName(name = "xs")
    String xs() default "";

    @JvmName(name = "pn")
    String pn() default "";

    // These methods have empty bodies; only the annotations on them carry information.
    public static final class MetadataVersionMarkers {
        /**
         * A warning-level deprecation lets callers still compile, but flags each use.
         */
        @Deprecated(level = DeprecationLevel.WARNING, message = "Bytecode version had no significant use in Kotlin metadata and it will be removed in a future version.")
        public static void legacyVersionMarker() {
        }

        @SinceKotlin(version = "1.2")
        public static void version11Marker() {
        }

        @SinceKotlin(version = "1.1")
        public static void version12Marker() {
        }
    }
}
