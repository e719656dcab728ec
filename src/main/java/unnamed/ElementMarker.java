package unnamed;

public @interface ElementMarker { boolean emulated() default false; }
