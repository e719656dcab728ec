package unnamed;

public @interface AllowedTargets { kotlin.annotation.AnnotationTarget[] allowedTargets(); }
