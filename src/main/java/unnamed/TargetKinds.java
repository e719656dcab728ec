package unnamed;

public @interface TargetKinds { kotlin.annotation.AnnotationTarget[] allowedTargets(); }
