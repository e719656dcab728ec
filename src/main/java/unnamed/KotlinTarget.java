package unnamed;

public @interface KotlinTarget { kotlin.annotation.AnnotationTarget[] allowedTargets(); }
