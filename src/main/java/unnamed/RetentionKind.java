package unnamed;

public @interface RetentionKind { kotlin.annotation.AnnotationRetention value(); }
