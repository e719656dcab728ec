package unnamed;

public @interface PlatformCompatible { boolean emulated() default false; }
