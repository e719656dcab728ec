package unnamed;

public @interface KotlinRetention { kotlin.annotation.AnnotationRetention value(); }
