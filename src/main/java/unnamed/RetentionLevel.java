package unnamed;

public @interface RetentionLevel { kotlin.annotation.AnnotationRetention value(); }
