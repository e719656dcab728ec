package unnamed;

public @interface zd5 { kotlin.annotation.AnnotationTarget[] allowedTargets(); }
