package unnamed;

public @interface RetentionMarker { kotlin.annotation.AnnotationRetention value(); }
