package unnamed;

public @interface Emulation { boolean emulated() default false; }
