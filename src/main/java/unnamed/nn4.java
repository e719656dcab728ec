package unnamed;

public @interface nn4 { kotlin.annotation.AnnotationRetention value(); }
